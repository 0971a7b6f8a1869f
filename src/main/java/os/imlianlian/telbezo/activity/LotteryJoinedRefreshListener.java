/*
 * Reloads the joined-lottery list from page 1 when a pull-to-refresh starts, keeping the current
 * state filter. PtrHelper decides whether a pull may begin.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LotteryJoinedRefreshListener implements PtrHandler {
	final LotteryJoinedActivity activity;

	LotteryJoinedRefreshListener(LotteryJoinedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.page = 1;
		activity.requestJoinedList();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
