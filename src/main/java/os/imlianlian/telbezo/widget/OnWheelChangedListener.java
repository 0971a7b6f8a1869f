/*
 * Callback that receives the wheel with its old and new values.
 */
package os.imlianlian.telbezo.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wv, int oldVal, int newVal);
}
