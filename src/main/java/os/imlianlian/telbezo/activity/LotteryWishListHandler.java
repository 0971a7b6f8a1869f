/*
 * Applies wish-list responses to the wish-list activity. Every message first ends the
 * pull-to-refresh animation and clears the loading flag. Code 100000 then shows its text as a
 * toast, and code 1713 adds a page of Notice items to the adapter. The last item's id is kept in
 * pageId for the next request, and arg1 0 marks a page that replaces the list.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.a.a.a.lottery.Notice;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class LotteryWishListHandler extends Handler {
	LotteryWishListHandler(LotteryWishListActivity activity) {
		this.activity = activity;
	}

	final LotteryWishListActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This runs before the switch, so even unknown codes stop the refresh and allow the next
		// load.
		activity.refreshLayout.refreshComplete();
		activity.loading = false;
		switch (msg.what) {
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		case 1713:
			List<Notice> array = (List<Notice>) msg.obj;
			// arg1 == 0: first page, replace the list contents
			if (msg.arg1 == 0) {
				activity.adapter.clear();
				// An empty first page initializes the empty view on first use, shows it in state
				// 11 and hides the footer.
				if (array.isEmpty()) {
					if (!activity.emptyView.isInitialized()) {
						activity.emptyView.initialize();
					}
					activity.emptyView.showState(11, null);
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.listView.setFootViewVisit(View.GONE);
				} else {
					activity.emptyView.setVisibility(View.GONE);
					activity.listView.setFootViewVisit(View.VISIBLE);
				}
			}
			// This overrides the footer setting above: a page of 10 or more items keeps the footer
			// visible, and fewer hides it. For example, a first page of 7 items ends with the
			// footer gone.
			if (array.size() >= 10) {
				activity.listView.setFootViewVisit(View.VISIBLE);
			} else {
				activity.listView.setFootViewVisit(View.GONE);
			}
			// An empty page leaves pageId unchanged.
			if (!array.isEmpty()) {
				activity.pageId = array.get(array.size() - 1).getId();
			}
			activity.adapter.addWishes(array);
			break;
		default:
			break;
		}
	}
}
