/*
 * Forwards every reach-bottom event to the feedback detail screen's loadMore, whatever atBottom
 * says, so the next batch loads.
 */
package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.widget.OnScrollBottomListener;

class FeedbackScrollListener implements OnScrollBottomListener {
	final FeedbackDetailActivity activity;

	FeedbackScrollListener(FeedbackDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollBottom(boolean atBottom) {
		activity.loadMore();
	}
}
