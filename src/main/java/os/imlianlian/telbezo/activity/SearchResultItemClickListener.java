/*
 * Opens the detail screen for a tapped search result, passing type 1 and the lottery id found in
 * searchAdapter by row id, not position.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchResultActivity activity;

	SearchResultItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent i = new Intent(activity, LotteryDetailActivity.class);
		i.putExtra("type", 1);
		i.putExtra("id", activity.searchAdapter.getLottery((int) id).getLotteryId());
		activity.startActivity(i);
	}
}
