/*
 * Routes a tap on a row of the shown-lotteries list to the matching screen. It reads the row's
 * model from the activity's adapter using the row id. Lottery rows go to the publish screen or the
 * detail screen depending on their show state. Post rows always go to the detail screen, and rows
 * of any other type are ignored.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.Post;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class LotteryShowedItemClickListener implements AdapterView.OnItemClickListener {

	LotteryShowedItemClickListener(LotteryShowedActivity activity) {
		this.activity = activity;
	}

	final LotteryShowedActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is indexed by the row id cast to int, not by position. The two type checks
		// are separate ifs, so an item matching neither type does nothing.
		if (activity.adapter.getItem((int) id) instanceof LotteryInfo) {
			LotteryInfo info = (LotteryInfo) activity.adapter.getItem((int) id);
			// State 1 only shows a toast and returns. States 0 and 2 open the publish screen with
			// the lottery id and name, and any other state opens the detail screen with the
			// record's own id.
			if (info.getShowState() == 1) {
				TelbeZoApplication.getInstance().showToast("晒单审核中，请稍后...");
				return;
			}
			if (info.getShowState() == 0 || info.getShowState() == 2) {
				Intent intent = new Intent(activity, ShowPublishActivity.class);
				// Ids are sent as strings, built by concatenating with an empty string.
				intent.putExtra("id", info.getLotteryId() + "");
				intent.putExtra("info", info.getLotteryName());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, ShowDetailActivity.class);
				intent.putExtra("id", "" + info.getId());
				activity.startActivity(intent);
			}
		}
		if (activity.adapter.getItem((int) id) instanceof Post) {
			Post info = (Post) activity.adapter.getItem((int) id);
			Intent intent = new Intent(activity, ShowDetailActivity.class);
			intent.putExtra("id", "" + info.getId());
			activity.startActivity(intent);
		}
	}

}
