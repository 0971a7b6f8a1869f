/*
 * Opens the winning-record screen for the tapped winner row. It passes the winner object and its
 * show state as extras and expects a result under request code 10083.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LotteryWinnedItemClickListener implements AdapterView.OnItemClickListener {

	LotteryWinnedItemClickListener(LotteryWinnedActivity activity) {
		this.activity = activity;
	}

	final LotteryWinnedActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, WinningRecordActivity.class);
		// The winner is looked up twice by the row id cast to int, not by position.
		intent.putExtra("WinerInfo", activity.adapter.getWinner((int) id));
		intent.putExtra("ShowState", activity.adapter.getWinner((int) id)
				.getShowState());
		activity.startActivityForResult(intent, 10083);
		
	}

}
