package os.imlianlian.telbezo.widget;

/**
 * Single-method callback that receives the new on/off state.
 */
public interface OnToggleListener2{
    void onToggle(boolean on);
}
