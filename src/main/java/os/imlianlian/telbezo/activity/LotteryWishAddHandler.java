/*
 * Handles the add-wish activity's result messages. Code 100000 carries text shown as a toast, code
 * 1714 sets RESULT_OK and closes the activity, and other codes are ignored.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class LotteryWishAddHandler extends Handler {
	LotteryWishAddHandler(LotteryWishAddActivity activity) {
		this.activity = activity;
	}

	final LotteryWishAddActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100000:
			// msg.obj is cast to String, so whoever sends 100000 must put text there.
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		case 1714:
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
