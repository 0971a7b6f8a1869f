/*
 * Adapts a BroadcastReceiver to the BroadcastListener interface: registerActions builds one filter
 * from all the actions and registers on the stored context.
 */
package os.imlianlian.telbezo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself on the given context for a set of actions and hands each Intent to its
 * listener. The owner unregisters it.
 */
public class BaseReceiver extends BroadcastReceiver {

	private final Context context;
	private final BroadcastListener listener;

	public BaseReceiver(Context context, BroadcastListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void registerActions(String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context passed in is ignored and only the Intent is forwarded, on the main thread
		// since no handler was given at registration.
		listener.onBroadcastReceived(intent);
	}
}
