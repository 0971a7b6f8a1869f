/*
 * Requests the next page of coin records when scrolling stops at the last row, no load is running
 * and hasMore is set. Unlike the red-packet listeners, it advances a page counter instead of an id
 * cursor.
 */
package os.imlianlian.telbezo.activity.me;

import android.widget.AbsListView;

class TelbeZoBiScrollListener implements AbsListView.OnScrollListener {
	final TelbeZoBiActivity activity;

	TelbeZoBiScrollListener(TelbeZoBiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !activity.loading
				&& activity.listView.getLastVisiblePosition() >= activity.adapter
				.getCount() - 1 && activity.hasMore) {
			activity.listView.showLoading();
			// The page number is incremented before loadRecords runs.
			activity.page++;
			activity.loadRecords();
		}
	}
}
