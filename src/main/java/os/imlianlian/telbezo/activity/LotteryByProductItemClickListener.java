package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LotteryByProductItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryByProductActivity activity;

	LotteryByProductItemClickListener(LotteryByProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, LotteryDetailActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("id", activity.adapter.getItemAt((int) arg3).getLotteryId());
		activity.startActivity(intent);
	}
}
