/*
 * Restarts the detail screen from page 1 on pull-to-refresh.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LotteryDetailRefreshListener implements PtrHandler {
	final LotteryDetailActivity activity;

	LotteryDetailRefreshListener(LotteryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.page = 1;
		// Type 4 is reset to 1 for the reload; other types are kept.
		if (activity.type == 4) {
			activity.type = 1;
		}
		// A pending countdown tick (1) and a delayed reload (2) are dropped so neither fires while
		// the new request runs.
		activity.handler.removeMessages(1);
		activity.handler.removeMessages(2);
		activity.requestParticipants();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
