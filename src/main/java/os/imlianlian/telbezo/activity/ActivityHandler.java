/*
 * Passes each message this handler receives to the owning AlinBaseActivity's handleMessage, after
 * the base Handler's own handling.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	final AlinBaseActivity activity;

	ActivityHandler(AlinBaseActivity alinBaseActivity) {
		this.activity = alinBaseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.handleMessage(msg);
	}
	
}
