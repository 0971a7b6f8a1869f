/*
 * Connects pull-to-refresh on the category screen to a fresh category request. PtrHelper decides
 * whether a pull may start at all.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LotteryCategoryRefreshListener implements PtrHandler {
	final LotteryCategoryActivity activity;

	LotteryCategoryRefreshListener(LotteryCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.requestCategories();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
