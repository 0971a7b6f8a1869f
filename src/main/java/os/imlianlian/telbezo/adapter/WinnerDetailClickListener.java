/*
 * Opens LotteryDetailActivity with type 3 and the record's lottery id when the cover is clicked.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.LotteryRecord;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;

class WinnerDetailClickListener implements View.OnClickListener {
    final WinnerInfoAdapter adapter;
    final LotteryRecord winner;

    WinnerDetailClickListener(WinnerInfoAdapter _adapter, LotteryRecord _winner) {
        adapter = _adapter;
        winner = _winner;
    }

    @Override
    public void onClick(View view) {
        // The flag is read at click time, so after setActionsVisible(false) clicks do nothing.
        if (adapter.actionsVisible) {
            Intent intent = new Intent(adapter.activity, LotteryDetailActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("", winner.getLotteryId());
            adapter.activity.startActivity(intent);
        }
    }
}
