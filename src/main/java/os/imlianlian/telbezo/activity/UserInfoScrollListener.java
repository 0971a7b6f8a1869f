/*
 * Pages the other-user profile's list forward on reaching its end, but only while no load is
 * running and the last page was not empty.
 */
package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.widget.OnScrollBottomListener;

class UserInfoScrollListener implements OnScrollBottomListener {
	final UserInfoOtherActivity activity;

	UserInfoScrollListener(UserInfoOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollBottom(boolean atBottom) {
		// the list's end came into view: the next page
		if (!activity.loading && activity.refreshable) {
			activity.page++;
			activity.loadTabData();
		}
	}
}
