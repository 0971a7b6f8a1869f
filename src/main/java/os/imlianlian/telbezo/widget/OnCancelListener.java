package os.imlianlian.telbezo.widget;

/**
 * Single-method callback; onCancel takes no arguments and returns nothing.
 */
public interface OnCancelListener {
    void onCancel();
}
