/*
 * Runs the lottery detail screen's countdown and applies its network results. Message 1 ticks the
 * countdown and hands off to 2 when time runs out. Message 2 reloads from page 1, 2113 delivers
 * detail and participant pages, 100000 reports errors, and 1700 confirms adding to the cart.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.a.a.a.lottery.LotteryResult;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.storage.PrefsStore;

class LotteryDetailHandler extends Handler {
	final LotteryDetailActivity activity;

	LotteryDetailHandler(LotteryDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Remaining time is openUp minus now plus elapsed. With openUp 100000, elapsed 5000
			// and now 103000 the result is 2000 ms, so the label updates and the tick repeats
			// after 10 ms.
			long remaining = activity.lotteryDetail.getLottery().getOpenUpMillis()
					- System.currentTimeMillis()
					+ activity.lotteryDetail.getLottery().getElapsedMillis();
			if (remaining > 0L) {
				activity.timeCountView.setText(activity.formatCountdown(remaining));
				activity.handler.sendEmptyMessageDelayed(1, 10L);
				break;
			}

			// Once nothing remains, the label switches and message 2 is queued 3 seconds later to
			// reload with type 3.
			activity.timeCountView.setText("正在计算...");
			this.activity.handler.sendEmptyMessageDelayed(2, 3000L);
			break;
		case 2:
			activity.refreshLayout.autoRefresh();
			activity.page = 1;
			activity.type = 3;
			activity.requestParticipants();
			break;
		case 2113:
			activity.refreshLayout.refreshComplete();
			List data = (List) msg
					.getData().getSerializable("other_msg");
			// An arg1 of 1 marks a first page, which replaces the detail and clears the list
			// before the new rows are appended.
			if (msg.arg1 == 1) {
				activity.lotteryDetail = (LotteryResult) msg.obj;
				activity.bindDetail();
				activity.adapter.clear();
			}
			// A page of fewer than 10 rows is treated as the last one.
			if (data.size() < 10) {
				activity.hasMore = false;
				activity.listView.setFootViewVisit(View.GONE);
			} else {
				activity.hasMore = true;
				activity.listView.setFootViewVisit(View.VISIBLE);
			}
			activity.adapter.addItems(data);
			break;
		case 100000:
			activity.refreshLayout.refreshComplete();
			activity.listView.setFootViewVisit(View.GONE);
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		case 1700:
			TelbeZoApplication.getInstance().showToast("添加成功");
			new PrefsStore(activity).putInt("shop_car_count", msg.arg1);
			if (activity.addToCar) {
				activity.tipText.setVisibility(View.VISIBLE);
				activity.tipText.setText("" + msg.arg1);
			} else {
				activity.openShopCart();
			}
		}
	}
}
