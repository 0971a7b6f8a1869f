/*
 * Applies results for the feedback screen. The loading indicator is hidden for every message, and
 * a successful feedback or answer ends the activity with result code 1305.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class FeedbackAddHandler extends Handler {
	final FeedbackAddActivity activity;
	FeedbackAddHandler(FeedbackAddActivity activity) { this.activity = activity; }
	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		
		switch (msg.what) {
		case 1502: // feedback added
			activity.setResult(1305);
			activity.finish();
			break;
		case 1503: // answer added
			activity.setResult(1305);
			activity.finish();
			break;
		case 100000: // error, obj holds the message
			// String.valueOf turns a null obj into the text "null" instead of throwing.
			String errorMsg = String.valueOf(msg.obj);
			TelbeZoApplication.getInstance().showToast(errorMsg);
			break;
		}
	}
}
