package os.imlianlian.telbezo.widget;

/**
 * Single-method callback that receives whether the switch is opened.
 */
public interface OnSwitchStateListener {
    void onSwitchState(boolean opened);
}
