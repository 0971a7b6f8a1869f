/*
 * Retries the joined list from the first page when the empty view is tapped.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class EmptyRetryListener implements View.OnClickListener {
	final LotteryJoinedActivity activity;

	EmptyRetryListener(LotteryJoinedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reset first, so the request asks for page 1.
		activity.page = 1;
		activity.requestJoinedList();
	}
}
