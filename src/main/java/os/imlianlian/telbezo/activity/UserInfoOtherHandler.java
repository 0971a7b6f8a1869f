/*
 * Applies the other-user profile's replies on the handler's thread: 1100 fills name, ID and
 * avatar, and the three list replies go through showPage with a tab number and the page from arg1.
 * Clearing loading on list replies and errors lets the scroll listener page again.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.a.a.a.lottery.UserInfo;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class UserInfoOtherHandler extends Handler {
	final UserInfoOtherActivity activity;

	UserInfoOtherHandler(UserInfoOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 20: // the header is laid out: start at the top
			activity.scrollView.scrollTo(0, 0);
			break;
		case 1100: {
			UserInfo info = (UserInfo) msg.obj;
			activity.nameView.setText(info.getName());
			activity.uidView.setText("ID：" + info.getUid());
			activity.loader.displayImage(info.getHead(), activity.avatarView, R.drawable.img_default);
			break;
		}
		case 2115: // records
			showPage(msg.obj, 1, msg.arg1);
			break;
		case 2116: // wins
			showPage(msg.obj, 2, msg.arg1);
			break;
		case 1604: // shows
			showPage(msg.obj, 3, msg.arg1);
			break;
		case 100000:
			activity.loading = false;
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Tab 1 feeds profileAdapter, 2 gridAdapter and 3 postAdapter; loading is cleared even for
	 * replies that are then dropped.
	 */
	private void showPage(Object obj, int tab, int page) {
		activity.loading = false;
		if (tab != activity.tabType) {
			return; // a reply for a tab no longer shown
		}
		List list = (List) obj;
		// Page 1 empties all three adapters and sets this tab's one, so a tab switch starts from a
		// clean list; an empty first page shows the tab's empty view.
		if (page == 1) {
			activity.profileAdapter.clear();
			activity.gridAdapter.clear();
			activity.postAdapter.clear();
			activity.listView.setAdapter(tab == 1 ? activity.profileAdapter
					: tab == 2 ? activity.gridAdapter : activity.postAdapter);
			if (list.isEmpty()) {
				activity.showEmptyView(tab);
			} else {
				activity.emptyView.setVisibility(View.GONE);
			}
		}
		if (tab == 1) {
			activity.profileAdapter.addLotteries(list);
		} else if (tab == 2) {
			activity.gridAdapter.addWinners(list);
		} else {
			activity.postAdapter.addItems(list);
		}
		activity.page = page;
		// An empty page marks the end: refreshable turns false and the footer hides, e.g. an empty
		// page-3 reply stops paging at page 3.
		activity.refreshable = !list.isEmpty();
		activity.listView.setFootViewVisit(activity.refreshable ? View.VISIBLE : View.GONE);
	}
}
