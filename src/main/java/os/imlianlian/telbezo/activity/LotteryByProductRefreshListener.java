/*
 * Drives pull-to-refresh for the product lottery list. PtrHelper decides whether a pull may start,
 * and a started refresh sets requestType to 1 before the list request is issued.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LotteryByProductRefreshListener implements PtrHandler {
	final LotteryByProductActivity activity;

	LotteryByProductRefreshListener(LotteryByProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.requestType = 1;
		activity.requestLotteryList();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
