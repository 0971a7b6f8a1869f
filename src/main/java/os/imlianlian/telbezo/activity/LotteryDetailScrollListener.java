/*
 * Loads the next page of participants when the list stops scrolling at its end.
 */
package os.imlianlian.telbezo.activity;

import android.widget.AbsListView;

class LotteryDetailScrollListener implements AbsListView.OnScrollListener {
	final LotteryDetailActivity activity;

	LotteryDetailScrollListener(LotteryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// All four conditions must hold: the scroll is idle (state 0), no load is running, the
		// last visible position reaches the last adapter item, and hasMore is set. With 10 items,
		// a last visible position of 9 qualifies.
		if (scrollState == 0 && !activity.loading
				&& activity.listView.getLastVisiblePosition() >= activity.adapter
						.getCount() - 1 && activity.hasMore) {
			activity.listView.showLoading();
			activity.page += 1;
			activity.requestParticipants();
		}
	}
}
