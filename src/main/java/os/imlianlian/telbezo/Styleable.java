package os.imlianlian.telbezo;

/**
 * The attribute sets of the app's own views, as read with obtainStyledAttributes.
 */
public final class Styleable {

	/**
	 * PtrClassicDefaultHeader: index 0 is the rotate animation time.
	 */
	public static final int[] PtrClassicHeader = R.styleable.PtrClassicHeader;
}
