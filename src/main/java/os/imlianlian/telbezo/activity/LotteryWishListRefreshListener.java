/*
 * Lets the wish-list screen refresh by pull-down when the helper allows it. A refresh sets pageId
 * to 0 before loadWishes, so the request is not based on the last loaded id.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class LotteryWishListRefreshListener implements PtrHandler {
	LotteryWishListRefreshListener(LotteryWishListActivity activity) {
		this.activity = activity;
	}

	final LotteryWishListActivity activity;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.pageId = 0;
		activity.loadWishes();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}

}
