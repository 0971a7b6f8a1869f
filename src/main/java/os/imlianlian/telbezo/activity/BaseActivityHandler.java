/*
 * For message 1 it copies the application-wide unread count into the owning activity on the
 * handler's thread; every other message code is ignored.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.setUnreadCount(TelbeZoApplication.getInstance().unreadCount);
			break;

		}
	}
}
