/*
 * Routes load results into LuckMoneyActivity's list. Messages 2003 and 2004 carry a page of red
 * packets and set the adapter to its available and unavailable style respectively. Message 2117
 * fills the empty view's recommendation list, and 100000 shows an error toast. The page messages
 * and the error message stop the refresh animation and hide the footer. A page of 10 or more items
 * records its last item's id in pageId and sets hasMore, which LuckMoneyScrollListener requires
 * before it loads more.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.a.a.a.lottery.RedPackage;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class LuckMoneyHandler extends Handler {
	final LuckMoneyActivity activity;

	LuckMoneyHandler(LuckMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2003:
			activity.refreshLayout.refreshComplete();
			// The footer is hidden first and shown again below only when the page is full.
			activity.listView.setFootViewVisit(View.GONE);
			List list = (List) msg.obj;
			// Here an arg1 of 0 marks a first page, which clears the list; an empty first page
			// swaps in the empty view with a retry listener.
			if (msg.arg1 == 0) {
				activity.adapter.clear();
				if (list.isEmpty()) {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
					if (!activity.emptyView.isInitialized()) {
						activity.emptyView.initialize();
					}
					activity.emptyView.showState(2,
							new LuckMoneyRetryListener(this));
				} else {
					activity.listView.setVisibility(View.VISIBLE);
					activity.emptyView.setVisibility(View.GONE);
				}
			}
			// Set before addItems so that the redraw addItems triggers uses the available style.
			activity.adapter.setAvailable(true);
			// a full page means more records may follow
			if (!list.isEmpty() && list.size() >= 10) {
				activity.pageId = ((RedPackage) list.get(list.size() - 1))
						.getId();
				activity.listView.setFootViewVisit(View.VISIBLE);
				activity.hasMore = true;
			} else {
				activity.listView.setFootViewVisit(View.GONE);
				activity.hasMore = false;
			}
			activity.adapter.addItems(list);
			break;
		case 2117:
			list = (List) msg.obj;
			if (!activity.emptyView.isInitialized()) {
				activity.emptyView.initialize();
			}
			// The screen width is passed along with the recommendation list; the empty view is
			// initialized first if needed.
			activity.emptyView.setRecommendList(list, activity.screenWidth);
			break;
		case 100000:
			activity.refreshLayout.refreshComplete();
			activity.listView.setFootViewVisit(View.GONE);
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		case 2004:
			activity.refreshLayout.refreshComplete();
			activity.listView.setFootViewVisit(View.GONE);
			list = (List) msg.obj;
			// Set before clear and addItems so that their redraws show rows with the used/expired
			// label.
			activity.adapter.setAvailable(false);
			if (msg.arg1 == 0) {
				activity.adapter.clear();
				if (list.isEmpty()) {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
					if (!activity.emptyView.isInitialized()) {
						activity.emptyView.initialize();
					}
					activity.emptyView.showState(2,
							new LuckMoneyRetryListener(this));
				} else {
					activity.listView.setVisibility(View.VISIBLE);
					activity.emptyView.setVisibility(View.GONE);
				}
			}
			activity.adapter.addItems(list);
			// a full page means more records may follow
			if (!list.isEmpty() && list.size() >= 10) {
				activity.pageId = ((RedPackage) list.get(list.size() - 1))
						.getId();
				activity.listView.setFootViewVisit(View.VISIBLE);
				activity.hasMore = true;
			} else {
				activity.listView.setFootViewVisit(View.GONE);
				activity.hasMore = false;
			}
			break;
		default:
			break;
		}
	}
}
