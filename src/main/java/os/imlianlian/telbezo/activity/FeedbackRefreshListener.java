/*
 * Reloads the feedback list from page 1 when the user pulls to refresh; FeedbackHandler ends the
 * refresh when the reply comes.
 */
package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;

class FeedbackRefreshListener implements PtrHandler {
	final FeedbackListActivity activity;

	FeedbackRefreshListener(FeedbackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.loadFeedback(1);
	}
}
