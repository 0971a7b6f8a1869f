package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
			// Order id comes from other2_msg and jewel from other_msg. The total is the activity's
			// own totalJewel.
			intent.putExtra("orderId", msg.getData().getInt("other2_msg"));
			intent.putExtra("jewel", msg.getData().getInt("other_msg"));
			intent.putExtra("total", activity.totalJewel);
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
