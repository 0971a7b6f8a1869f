/*
 * Applies the phone-binding screen's replies on the handler's thread: 1 redraws a countdown tick,
 * 1006 and 1008 both start the countdown, 1007 saves the bound number and broadcasts it, and
 * 100000 shows an error.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.client.core.prefs.UserPrefs;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.widget.CommDialog;

class BindPhoneHandler extends Handler {
	final BindPhoneActivity activity;

	BindPhoneHandler(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// At countdown 0 or below the button is enabled again, countingDown is cleared and
			// queued ticks are removed.
			if (activity.countdown > 0) {
				activity.getCodeButton.setText(activity.countdown + "秒后重新获取");
				activity.getCodeButton.setEnabled(false);
			} else {
				activity.countingDown = false;
				activity.getCodeButton.setText("重新获取");
				activity.getCodeButton.setEnabled(true);
				removeMessages(1);
			}
			break;
		case 1006:
		case 1008:
			activity.hideLoading();
			activity.countingDown = true;
			activity.startCountdown();
			break;
		case 1007:
			activity.hideLoading();
			// The number is read from the input when the reply arrives, trimmed, so an edit made
			// while the request runs changes what is stored.
			UserPrefs.saveUserString(activity, "bind_phone", activity.phoneInput.getText().toString().trim());
			activity.sendBroadcast(new Intent("com.imlianlian.userinfo.change.success"));
			Intent bound = new Intent("com.imlianlian.telbezo.bind.phone.action");
			bound.putExtra("type", 1);
			activity.sendBroadcast(bound);
			activity.finish();
			break;
		case 100000:
			activity.hideLoading();
			// Error 712 gets a dialog instead of a toast; the dialog is built once, reused for
			// later errors and wired to the activity's clickListener.
			if (msg.arg1 == 712) {
				if (activity.pendingDialog == null) {
					activity.pendingDialog = new CommDialog(activity);
				}
				activity.pendingDialog.showWithType(activity.clickListener, -2, (String) msg.obj, null);
			} else {
				TelbeZoApplication.getInstance().showToast((String) msg.obj);
			}
			break;
		}
	}
}
