/*
 * Pages the shown-lotteries list by reading and changing the activity's shared loading, hasMore
 * and requestType fields when scrolling stops.
 */
package os.imlianlian.telbezo.activity;

import android.widget.AbsListView;

class LotteryShowedScrollListener implements AbsListView.OnScrollListener {

	LotteryShowedScrollListener(LotteryShowedActivity activity) {
		this.activity = activity;
	}

	final LotteryShowedActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the list stops at its last item
		if (scrollState == SCROLL_STATE_IDLE) {
			// Nothing is requested while activity.loading is set or when hasMore is false.
			if (!activity.loading) {
				// With 10 rows the last index is 9, so stopping with row 9 visible asks for the
				// next page. requestType is raised by one before loadList is called, and the
				// footer loading view is shown first.
				if (activity.listView.getLastVisiblePosition() >= activity.adapter
						.getCount() - 1) {
					if (activity.hasMore) {
						activity.listView.showLoading();
						activity.requestType++;
						activity.loadList();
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
