/*
 * Opens LotteryDetailActivity for the captured lottery, passing its id and a type extra of 1.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.LotteryInfo;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;

class ItemDetailClickListener implements View.OnClickListener {
	
	final LotteryGridAdapter adapter;
    final LotteryInfo lottery;
	
	ItemDetailClickListener(LotteryGridAdapter lotterygridadapter, LotteryInfo lotteryinfo)
    {
        adapter = lotterygridadapter;
        lottery = lotteryinfo;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, LotteryDetailActivity.class);
	    intent.putExtra("type", 1);
	    intent.putExtra("id", lottery.getLotteryId());
	    // No new-task flag is set, so the adapter's context needs to be an Activity for this start
	    // to succeed.
	    adapter.context.startActivity(intent);
	}

}
