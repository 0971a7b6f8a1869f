package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.widget.OnSwitchStateListener;

class UserInfoScrollListener implements OnSwitchStateListener {
	final UserInfoOtherActivity activity;

	UserInfoScrollListener(UserInfoOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchState(boolean opened) {
		// the list's end came into view: the next page
		if (!activity.loading && activity.refreshable) {
			activity.page++;
			activity.loadTabData();
		}
	}
}
