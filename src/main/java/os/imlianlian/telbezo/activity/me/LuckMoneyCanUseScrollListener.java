/*
 * Loads more when scrolling stops with the last row visible and no load running: it shows the
 * footer's loading state and calls loadLuckMoneyList. Unlike LuckMoneyScrollListener, it does not
 * check a hasMore flag.
 */
package os.imlianlian.telbezo.activity.me;

import android.widget.AbsListView;

class LuckMoneyCanUseScrollListener implements AbsListView.OnScrollListener {
	final LuckMoneyCanUseActivity activity;

	LuckMoneyCanUseScrollListener(LuckMoneyCanUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
						 int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 10 items, a last visible position of 9 meets the condition 9 >= 10 - 1.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !activity.loading
				&& activity.listView.getLastVisiblePosition() >= activity.adapter
				.getCount() - 1) {
			activity.listView.showLoading();
			activity.loadLuckMoneyList();
		}
	}
}
