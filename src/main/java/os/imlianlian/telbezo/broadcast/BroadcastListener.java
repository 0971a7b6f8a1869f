/*
 * Implemented by screens that want the Intents a BaseReceiver catches.
 */
package os.imlianlian.telbezo.broadcast;

import android.content.Intent;

public interface BroadcastListener {
	void onBroadcastReceived(Intent intent);
}
