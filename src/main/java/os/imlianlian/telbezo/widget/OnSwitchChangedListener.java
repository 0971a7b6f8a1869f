/*
 * Callback that receives the slide switch and its new state as an int.
 */
package os.imlianlian.telbezo.widget;

/**
 * 事件监听接口
 */
public interface OnSwitchChangedListener {
    public void onSwitchChanged(SlideSwitch switchView, int isChecked);
}
