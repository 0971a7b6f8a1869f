/*
 * Applies joined-lottery list pages. Every message first ends the refresh, clears the loading flag
 * and hides the footer. Message 2115 then appends a page, and 100000 shows the error as a toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class LotteryJoinedHandler extends Handler {
	final LotteryJoinedActivity activity;

	LotteryJoinedHandler(LotteryJoinedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.refreshLayout.refreshComplete();
		activity.loading = false;
		activity.listView.setFootViewVisit(View.GONE);
		switch (msg.what) {
		case 2115:
			List participants = (List) msg.obj;
			// An arg1 of 1 is a first page, so the list is cleared, and an empty result shows the
			// empty view.
			if (msg.arg1 == 1) {
				activity.adapter.clear();
				if (participants.isEmpty()) {
					activity.showEmpty();
				} else {
					activity.emptyView.setVisibility(View.GONE);
				}
			}
			activity.adapter.addLotteries(participants);
			// Fewer than 10 rows means there is no further page, so scrolling stops asking for
			// more.
			if (participants.size() < 10) {
				activity.hasMore = false;
				activity.listView.setFootViewVisit(View.GONE);
			} else {
				activity.hasMore = true;
				activity.listView.setFootViewVisit(View.VISIBLE);
			}
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;

		}
	}
}
