package os.imlianlian.telbezo.widget;

/**
 * Single callback with no arguments that signals an action.
 */
public interface OnActionListener2{
    void onAction();
}
