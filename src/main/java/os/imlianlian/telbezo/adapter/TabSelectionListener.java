/*
 * No-op callback that FragmentTabController calls after a tab switch; subclasses override
 * onTabSelected.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.RadioGroup;

/**
 * Tab选中事件监听
 */
public class TabSelectionListener {
    public void onTabSelected(RadioGroup group, int checkedId, int index) {}
}
