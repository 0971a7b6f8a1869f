/*
 * Opens the matching detail screen for a tapped row of the other-user profile: a Post opens the
 * show detail, lottery rows the lottery detail.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryRecord;
import com.a.a.a.lottery.Post;

class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
	final UserInfoOtherActivity activity;

	UserInfoItemClickListener(UserInfoOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Asking the parent's current adapter follows the profile's tab swaps, and with header
		// rows the position already counts them.
		Object item = parent.getAdapter().getItem(position);
		Intent intent;
		if (item instanceof Post) {
			intent = new Intent(activity, ShowDetailActivity.class);
			intent.putExtra("id", "" + ((Post) item).getId());
		} else {
			intent = new Intent(activity, LotteryDetailActivity.class);
			// Anything that is neither Post nor LotteryInfo is cast to LotteryRecord.
			intent.putExtra("id", item instanceof LotteryInfo ? ((LotteryInfo) item).getLotteryId()
					: ((LotteryRecord) item).getLotteryId());
		}
		activity.startActivity(intent);
	}
}
