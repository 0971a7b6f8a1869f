/*
 * Pull-to-refresh hook for the usable red-packet list. A pull is allowed only when PtrHelper
 * reports that the content can be pulled down. Starting a refresh resets pageId to 0 and then
 * calls loadLuckMoneyList.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LuckMoneyCanUseRefreshListener implements PtrHandler {
	final LuckMoneyCanUseActivity activity;

	LuckMoneyCanUseRefreshListener(LuckMoneyCanUseActivity activity) {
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
