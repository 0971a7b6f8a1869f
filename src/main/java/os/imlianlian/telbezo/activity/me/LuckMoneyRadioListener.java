/*
 * Selecting either tab records it in currentTab as 1 or 2, resets pageId to 0 and reloads the
 * list; any other id is ignored.
 */
package os.imlianlian.telbezo.activity.me;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.widget.OnRadioSelectedListener;
import os.imlianlian.telbezo.widget.UniqueRadioGroup;

class LuckMoneyRadioListener implements OnRadioSelectedListener {
	final LuckMoneyActivity activity;

	LuckMoneyRadioListener(LuckMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRadioSelected(UniqueRadioGroup radioGroup, int id) {
		switch (id) {
		default:
			break;
		case R.id.contacts_rb_1:
			activity.currentTab = 1;
			activity.pageId = 0;
			activity.loadLuckMoneyList();
			break;
		case R.id.contacts_rb_2:
			activity.currentTab = 2;
			activity.pageId = 0;
			activity.loadLuckMoneyList();
			break;
		}
	}
}
