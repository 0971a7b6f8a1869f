/*
 * Retries the feedback list: unless a load is already running, it shows the list's loading state
 * and requests page + 1.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final FeedbackListActivity activity;

	RetryClickListener(FeedbackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.loading) {
			activity.listView.showLoading();
			activity.loadFeedback(activity.page + 1);
		}
	}
}
