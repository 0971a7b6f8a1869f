/*
 * Handles a click on a lottery history row's avatar. If the stored user id differs from the row's
 * uid, it opens that user's profile with the uid as the "info" extra; otherwise it opens the
 * current user's winning records.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.LotteryInfo;
import os.imlianlian.telbezo.activity.LotteryWinnedActivity;
import os.imlianlian.telbezo.activity.UserInfoOtherActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class HistoryClickListener implements View.OnClickListener {
    final LotteryHistoryAdapter adapter;
    final LotteryInfo item;

    HistoryClickListener(LotteryHistoryAdapter _adapter, LotteryInfo _item) {
        adapter = _adapter;
        item = _item;
    }

    @Override
    public void onClick(View view) {
        //他人的uid打开他人信息页，自己的uid打开自己的中奖记录
        if (!UserPrefs.getUserString(TelbeZoApplication.getInstance(),"Uid").equals(item.getUid())) {
            Intent intent = new Intent(adapter.context, UserInfoOtherActivity.class);
            intent.putExtra("info", item.getUid());
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, LotteryWinnedActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
