package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryItem;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class ConfirmOrderHandler extends Handler {
	final ConfirmOrderActivity activity;
	ConfirmOrderHandler(ConfirmOrderActivity activity) { this.activity = activity; }
	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Loading is hidden for every message, including unknown codes, before the switch runs.
		activity.hideLoading();
		
		switch (msg.what) {
		case 2001: // order created
			Intent intent = new Intent(activity, ConfirmOrderPayActivity.class);
			// Order id comes in arg1 and jewel from other_msg. The total is the activity's
			// own totalJewel; the products go as the cart rows the pay screen lists.
			intent.putExtra("orderId", msg.arg1);
			intent.putExtra("jewel", msg.getData().getInt("other_msg"));
			intent.putExtra("total", activity.totalJewel);
			ArrayList<LotteryItem> items = new ArrayList<LotteryItem>();
			for (Object o : activity.orderList) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("lotteryName", ((LotteryInfo) o).getLotteryName());
				row.put("addNum", ((LotteryInfo) o).getLotteryTime());
				LotteryItem item = new LotteryItem();
				item.fromJson(new JSONObject(row));
				items.add(item);
			}
			intent.putExtra("info", items);
			activity.startActivityForResult(intent, 1001);
			break;
		case 100000: // error, obj holds the message
			String errorMsg = (String) msg.obj;
			TelbeZoApplication.getInstance().showToast(errorMsg);
			break;
		default:
			break;
		}
	}
}
