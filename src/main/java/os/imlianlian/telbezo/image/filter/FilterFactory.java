/*
 * Every call returns a new DefaultImageFilter, the only way code outside this package obtains that
 * implementation.
 */
package os.imlianlian.telbezo.image.filter;

/**
 * filter factory
 */
public class FilterFactory {
	public static ImageFilter create() {
		return new DefaultImageFilter();
	}
}
