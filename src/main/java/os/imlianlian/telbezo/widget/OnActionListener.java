/*
 * Callback with one no-argument method, onAction, for signalling an action.
 */
package os.imlianlian.telbezo.widget;

public interface OnActionListener {
	void onAction();
}
