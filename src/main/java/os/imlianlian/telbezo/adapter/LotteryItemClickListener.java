/*
 * Click handler for a row of JoinedLotteryAdapter. A lottery in state 0 is passed to the adapter's
 * joinLottery, and any other state opens LotteryDetailActivity with type 4.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.LotteryInfo;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;

class LotteryItemClickListener implements View.OnClickListener {
	
	final JoinedLotteryAdapter adapter;
	final LotteryInfo lottery;
	final int position;
	
	LotteryItemClickListener(JoinedLotteryAdapter joinedlotteryadapter, LotteryInfo lotteryinfo, int i) {
        adapter = joinedlotteryadapter;
        lottery = lotteryinfo;
        position = i;
    }

	@Override
	public void onClick(View v) {
		if(lottery.getState() == 0) {
			adapter.joinLottery(lottery.getLotteryId());
		} else {
			Intent intent = new Intent(adapter.context, LotteryDetailActivity.class);
			// The id comes from the adapter's item at the captured position, not from the captured
			// lottery whose state was tested.
			intent.putExtra("id", adapter.getLotteryAt(position).getLotteryId());
			intent.putExtra("type", 4);
			adapter.context.startActivity(intent);
		}
	}
}
