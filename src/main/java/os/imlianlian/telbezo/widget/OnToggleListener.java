package os.imlianlian.telbezo.widget;

/**
 * Single-method callback that receives a checked state.
 */
public interface OnToggleListener {
	void onToggled(boolean checked);
}
