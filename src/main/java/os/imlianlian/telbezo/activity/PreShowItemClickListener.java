package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.LotteryInfo;

class PreShowItemClickListener implements AdapterView.OnItemClickListener {

	PreShowItemClickListener(PreShowActivity activity) {
		this.activity = activity;
	}

	final PreShowActivity activity;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (activity.adapter.getItem((int) arg3) instanceof LotteryInfo) {
			LotteryInfo info = (LotteryInfo) activity.adapter.getItem((int) arg3);
			if (info.getShowState() == 0) {
				Intent intent = new Intent(activity, ShowPublishActivity.class);
				intent.putExtra("id", info.getLotteryId() + "");
				intent.putExtra("info", info.getLotteryName());
				activity.startActivity(intent);
			}
		}
	}
}
