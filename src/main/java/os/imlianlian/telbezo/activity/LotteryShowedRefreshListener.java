/*
 * Connects the pull-to-refresh layout to the shown-lotteries activity. A pull is allowed only when
 * the shared helper says the content can be pulled down, and a refresh sets requestType back to 1
 * before calling loadList.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LotteryShowedRefreshListener implements PtrHandler {
	LotteryShowedRefreshListener(LotteryShowedActivity activity) {
		this.activity = activity;
	}

	final LotteryShowedActivity activity;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.requestType = 1;
		activity.loadList();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}

}
