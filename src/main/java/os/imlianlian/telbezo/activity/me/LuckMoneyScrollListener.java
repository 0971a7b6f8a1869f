/*
 * Loads more when scrolling stops with the last row visible, no load running and hasMore set by
 * LuckMoneyHandler. It then shows the footer's loading state and calls loadLuckMoneyList.
 */
package os.imlianlian.telbezo.activity.me;

import android.widget.AbsListView;

class LuckMoneyScrollListener implements AbsListView.OnScrollListener {
	final LuckMoneyActivity activity;

	LuckMoneyScrollListener(LuckMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
							int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 items, hasMore true and the last visible position 19, the next page is
		// requested; with hasMore false nothing happens.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !activity.loading
				&& activity.listView.getLastVisiblePosition() >= activity.adapter
				.getCount() - 1 && activity.hasMore) {
			activity.listView.showLoading();
			activity.loadLuckMoneyList();
		}
	}
}
