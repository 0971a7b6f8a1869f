package os.imlianlian.telbezo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
	final SelectImageActivity activity;

	FinishActivityReceiver(SelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		activity.finish();
	}
}
