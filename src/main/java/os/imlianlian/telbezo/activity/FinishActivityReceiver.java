/*
 * Broadcast receiver that finishes the activity passed to it whenever a broadcast it is registered
 * for arrives, ignoring the intent's contents.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
	final Activity activity;

	FinishActivityReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		activity.finish();
	}
}
