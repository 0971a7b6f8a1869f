/*
 * Applies the password-recovery screen's results on the handler's thread: message 1 redraws the
 * get-code button, 1008 starts the countdown, 1009 toasts success and closes the screen, and
 * 100000 toasts the text in obj.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class FindPasswdHandler extends Handler {
	final FindPasswdActivity activity;

	FindPasswdHandler(FindPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// countdown is read from the activity; at 5 the button reads "5秒后重新获取", grey and
			// disabled, and at 0 or below it turns red, is enabled again, counting is cleared and
			// queued ticks are removed.
			if (activity.countdown > 0) {
				activity.getCodeButton.setText(activity.countdown + "秒后重新获取");
				activity.getCodeButton.setTextColor(Color.parseColor("#9A9A9A"));
				activity.getCodeButton.setEnabled(false);
			} else {
				activity.counting = false;
				activity.getCodeButton.setText("重新获取");
				activity.getCodeButton.setTextColor(Color.parseColor("#D63B3C"));
				activity.getCodeButton.setEnabled(true);
				removeMessages(1);
			}
			break;
		case 1008:
			activity.startCountdown();
			break;
		case 1009:
			TelbeZoApplication.getInstance().showToast("密码修改成功");
			activity.finish();
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		}
	}
}
