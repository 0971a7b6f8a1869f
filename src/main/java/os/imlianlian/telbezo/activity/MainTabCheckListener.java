/*
 * Keeps the main activity's currentTab and startTab in step with the checked bottom tab, numbering
 * the five tabs 1 to 5.
 */
package os.imlianlian.telbezo.activity;

import android.widget.RadioGroup;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.TabSelectionListener;
import os.imlianlian.telbezo.dialog.CommonUtil;

class MainTabCheckListener extends TabSelectionListener {
	MainTabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onTabSelected(RadioGroup group, int checkedId, int oldId) {
		switch (checkedId) {
		case R.id.tab_rb_a:
			activity.startTab = activity.currentTab = 1;
			break;
		case R.id.tab_rb_b:
			activity.startTab = activity.currentTab = 2;
			break;
		case R.id.tab_rb_c:
			activity.startTab = activity.currentTab = 3;
			break;
		case R.id.tab_rb_d:
			activity.startTab = activity.currentTab = 4;
			break;
		case R.id.tab_rb_e:
			// The fifth tab needs a bound phone. Without one, currentTab goes back to startTab and
			// that tab's button is checked again at index startTab - 1, so startTab 2 checks
			// tabButtons[1]. startTab must be between 1 and 5 for that index to exist.
			if (!CommonUtil.isPhoneBound(activity)) {
				// go back to the previously selected tab
				activity.currentTab = activity.startTab;
				activity.tabButtons[activity.currentTab
						- 1].setChecked(true);

			} else {
				activity.currentTab = activity.startTab = 5;
			}
			System.out.println(activity.currentTab);
			break;

		default:
			break;
		}
	}

}
