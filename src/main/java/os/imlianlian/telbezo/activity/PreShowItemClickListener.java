/*
 * Opens the publish screen for a tapped lottery row whose show state is 0, passing the lottery id
 * as a string and the lottery name. Other states and non-lottery rows do nothing, and rows are
 * looked up by the id cast to int.
 */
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.adapter.getItem((int) id) instanceof LotteryInfo) {
			LotteryInfo info = (LotteryInfo) activity.adapter.getItem((int) id);
			if (info.getShowState() == 0) {
				Intent intent = new Intent(activity, ShowPublishActivity.class);
				intent.putExtra("id", info.getLotteryId() + "");
				intent.putExtra("info", info.getLotteryName());
				activity.startActivity(intent);
			}
		}
	}
}
