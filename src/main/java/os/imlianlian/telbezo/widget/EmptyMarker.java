/*
 * Declares an empty package-private class with no members.
 */
package os.imlianlian.telbezo.widget;

class EmptyMarker{
}
