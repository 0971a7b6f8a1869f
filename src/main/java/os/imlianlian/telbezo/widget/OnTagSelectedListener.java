/*
 * Callback receiving an untyped tag; PageIndicator passes each clicked dot's Integer position.
 */
package os.imlianlian.telbezo.widget;

public interface OnTagSelectedListener {
	void onTagSelected(Object object);
}
