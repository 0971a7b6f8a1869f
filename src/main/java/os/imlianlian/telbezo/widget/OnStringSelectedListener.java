/*
 * Callback receiving the selected text as a String.
 */
package os.imlianlian.telbezo.widget;

public interface OnStringSelectedListener {
	void onStringSelected(String text);
}
