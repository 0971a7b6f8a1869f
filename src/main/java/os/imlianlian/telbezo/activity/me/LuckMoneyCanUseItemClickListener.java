package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LuckMoneyCanUseItemClickListener implements AdapterView.OnItemClickListener {
	final LuckMoneyCanUseActivity activity;

	LuckMoneyCanUseItemClickListener(LuckMoneyCanUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View converView,
			int position, long id) {
		// Clicks are ignored while the adapter is unavailable. id works as an index because the
		// adapter's getItemId returns the position.
		if (activity.adapter.isAvailable()) {
			Intent intent = new Intent();
			intent.putExtra("info", activity.adapter.getItemAt((int) id));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
