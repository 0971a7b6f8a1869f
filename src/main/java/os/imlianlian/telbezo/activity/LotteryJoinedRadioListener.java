/*
 * Maps the three filter tabs to the state values -1, 0 and 2 in tab order, then reloads the joined
 * list from page 1 for the chosen filter. Any other radio id leaves state and page unchanged.
 */
package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.widget.OnRadioSelectedListener;
import os.imlianlian.telbezo.widget.UniqueRadioGroup;

class LotteryJoinedRadioListener implements OnRadioSelectedListener {
	final LotteryJoinedActivity activity;

	LotteryJoinedRadioListener(LotteryJoinedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRadioSelected(UniqueRadioGroup group, int radioId) {
		switch (radioId) {
		case R.id.contacts_rb_1:
			activity.state = -1;
			activity.page = 1;
			activity.requestJoinedList();
			break;
		case R.id.contacts_rb_2:
			activity.state = 0;
			activity.page = 1;
			activity.requestJoinedList();
			break;
		case R.id.contacts_rb_3:
			activity.state = 2;
			activity.page = 1;
			activity.requestJoinedList();
			break;
		}
	}
}
