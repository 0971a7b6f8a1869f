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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, WinningRecordActivity.class);
		intent.putExtra("WinerInfo", activity.adapter.getWinner((int) arg3));
		intent.putExtra("ShowState", activity.adapter.getWinner((int) arg3)
				.getShowState());
		activity.startActivityForResult(intent, 10083);
		
	}

}
