/*
 * Declares an empty final class with no fields or methods.
 */
package os.imlianlian.telbezo;

public final class TelbeZoUtils {
}
