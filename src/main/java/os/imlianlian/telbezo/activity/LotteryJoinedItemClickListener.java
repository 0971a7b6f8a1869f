/*
 * Opens LotteryDetailActivity for the tapped joined lottery with its id and a type of state plus
 * one. State 0 opens type 1 and state 2 opens type 3. The row id is used as the index.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LotteryJoinedItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryJoinedActivity activity;

	LotteryJoinedItemClickListener(LotteryJoinedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int index = (int) id;
		Intent intent = new Intent(activity, LotteryDetailActivity.class);
		intent.putExtra("id", activity.adapter.getLottery(index).getId());
		intent.putExtra("type", activity.adapter.getLottery(index).getState() + 1);
		activity.startActivity(intent);
	}
}
