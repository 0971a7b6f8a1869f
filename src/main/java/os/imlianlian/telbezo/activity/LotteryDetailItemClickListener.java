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
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		int index = (int) arg3;
		if (!activity.getUid().equals(activity.adapter.getItemAt(index).getUid())) {
			Intent localIntent = new Intent(activity, UserInfoOtherActivity.class);
			localIntent.putExtra("info", activity.adapter.getItemAt(index).getUid());
			activity.startActivity(localIntent);
			return;
		}
		Intent localIntent = new Intent(activity, LotteryJoinedActivity.class);
		activity.startActivity(localIntent);
	}
}
