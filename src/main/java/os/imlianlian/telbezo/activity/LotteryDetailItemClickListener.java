/*
 * Opens the tapped participant's profile in UserInfoOtherActivity. If the row's uid equals the
 * current user's, it opens LotteryJoinedActivity instead. The row id is used as the adapter index.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LotteryDetailItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryDetailActivity activity;

	LotteryDetailItemClickListener(LotteryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int index = (int) id;
		if (!activity.getUid().equals(activity.adapter.getItemAt(index).getUid())) {
			Intent intent = new Intent(activity, UserInfoOtherActivity.class);
			intent.putExtra("info", activity.adapter.getItemAt(index).getUid());
			activity.startActivity(intent);
			return;
		}
		Intent intent = new Intent(activity, LotteryJoinedActivity.class);
		activity.startActivity(intent);
	}
}
