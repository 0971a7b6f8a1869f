/*
 * On a tap, if the adapter is in its available style, it returns the tapped RedPackage in the
 * "info" extra with RESULT_OK and closes the activity; taps in the used/expired style are ignored.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LuckMoneyCanUseItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	final LuckMoneyAdapter adapter;

	LuckMoneyCanUseItemClickListener(Activity activity, LuckMoneyAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (adapter.isAvailable()) {
			Intent intent = new Intent();
			// The id equals the position, because the adapter's getItemId returns the position.
			intent.putExtra("info", adapter.getItemAt((int) id));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
