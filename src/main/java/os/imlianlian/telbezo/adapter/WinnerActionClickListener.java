/*
 * Routes a click on a winning record's action button by the record's state. Below 3, it opens
 * WinningRecordActivity for a result. Otherwise it opens ShowPublishActivity with the lottery id
 * and name when showState is 0, or LotteryShowedActivity when it is not.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.LotteryRecord;
import os.imlianlian.telbezo.activity.LotteryShowedActivity;
import os.imlianlian.telbezo.activity.ShowPublishActivity;
import os.imlianlian.telbezo.activity.WinningRecordActivity;

class WinnerActionClickListener implements View.OnClickListener {
    final WinnerInfoAdapter adapter;
    final LotteryRecord winner;

    WinnerActionClickListener(WinnerInfoAdapter _adapter, LotteryRecord _winner) {
        adapter = _adapter;
        winner = _winner;
    }

    @Override
    public void onClick(View view) {
        // States 0 to 2 are the ones WinnerInfoAdapter labels as confirming the address or waiting
        // for dispatch.
        if (winner.getState() < 3) {
            Intent intent = new Intent(adapter.activity, WinningRecordActivity.class);
            intent.putExtra("WinerInfo", winner);
            // Request code 10083 reaches the adapter's activity in onActivityResult.
            adapter.activity.startActivityForResult(intent, 10083);
        } else {
            if (winner.getShowState() == 0) {
                Intent intent = new Intent(adapter.activity, ShowPublishActivity.class);
                intent.putExtra("id", "" + winner.getLotteryId());
                intent.putExtra("info", winner.getLotteryName());
                adapter.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(adapter.activity, LotteryShowedActivity.class);
                adapter.activity.startActivity(intent);
            }
        }
    }
}
