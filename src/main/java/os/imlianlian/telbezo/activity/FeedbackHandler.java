/*
 * Applies FeedbackListActivity's load results on the handler's thread. Every message clears the
 * loading flag and ends pull-to-refresh.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class FeedbackHandler extends Handler {
	final FeedbackListActivity activity;

	FeedbackHandler(FeedbackListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loading = false;
		activity.refreshLayout.refreshComplete();
		switch (msg.what) {
		case 1501: {
			List list = (List) msg.obj;
			activity.page = msg.arg1;
			if (msg.arg1 == 1) {
				// the first page replaces the list and is kept for the next visit
				activity.feedbackList.clear();
				activity.dataCache.save(list, 3);
			}
			activity.feedbackList.addAll(list);
			// An empty page ends paging; any page with items offers click-to-load.
			activity.hasMore = !list.isEmpty();
			if (activity.hasMore) {
				activity.listView.showClickToLoad();
			} else {
				activity.listView.hideLoading();
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateEmptyView();
			break;
		}
		case 100000:
			// After an error, the footer offers loading again.
			activity.listView.showClickToLoad();
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			activity.updateEmptyView();
			break;
		default:
			break;
		}
	}
}
