package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.widget.OnSwitchStateListener;

class FeedbackScrollListener implements OnSwitchStateListener {
	final FeedbackDetailActivity activity;

	FeedbackScrollListener(FeedbackDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchState(boolean opened) {
		activity.loadMore();
	}
}
