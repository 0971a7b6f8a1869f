/*
 * Pull-to-refresh hook for LuckMoneyActivity. A pull is allowed only when PtrHelper reports that
 * the content can be pulled down. Starting a refresh sets pageId back to 0 before calling
 * loadLuckMoneyList.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LuckMoneyRefreshListener implements PtrHandler {
	final LuckMoneyActivity activity;

	LuckMoneyRefreshListener(LuckMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.pageId = 0;
		activity.loadLuckMoneyList();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
