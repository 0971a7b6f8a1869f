/*
 * Logs push registration texts under the TPush tag and prints the current push token to standard
 * output.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;

import java.lang.ref.WeakReference;

class MainPushHandler extends Handler {
	/**
	 * The activity is held weakly, so a queued message does not keep it alive; messages that
	 * arrive after it is collected are dropped.
	 */
	WeakReference activityRef;

	MainPushHandler(MainActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainActivity activity = (MainActivity) activityRef.get();
		if (activity == null)
			return;
		if (msg != null) {
			Log.w("TPush", msg.obj.toString());
			System.out.println(XGPushConfig.getToken(activity));
		}
	}
}
