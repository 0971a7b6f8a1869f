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
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		int index = (int) arg3;
		Intent intent = new Intent(activity, LotteryDetailActivity.class);
		intent.putExtra("id", activity.adapter.getLottery(index).getId());
		intent.putExtra("type", activity.adapter.getLottery(index).getState() + 1);
		activity.startActivity(intent);
	}
}
