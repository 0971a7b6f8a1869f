/*
 * Pages the pre-show list with the activity's shared loading, hasMore and requestType fields.
 */
package os.imlianlian.telbezo.activity;

import android.widget.AbsListView;

class PreShowScrollListener implements AbsListView.OnScrollListener {

	PreShowScrollListener(PreShowActivity activity) {
		this.activity = activity;
	}

	final PreShowActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!activity.loading) {
				// Only when not loading, with the last row visible (index 9 of 10) and hasMore
				// set, the footer is shown, requestType goes up by one and requestList runs.
				if (activity.listView.getLastVisiblePosition() >= activity.adapter
						.getCount() - 1) {
					if (activity.hasMore) {
						activity.listView.showLoading();
						activity.requestType++;
						activity.requestList();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
