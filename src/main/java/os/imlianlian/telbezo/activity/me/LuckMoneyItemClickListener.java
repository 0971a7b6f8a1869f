package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LuckMoneyItemClickListener implements AdapterView.OnItemClickListener {
	final LuckMoneyActivity activity;

	LuckMoneyItemClickListener(LuckMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View converView,
			int position, long id) {
		// Only a usable packet is handed back to the order that asked for one.
		if (activity.adapter.isAvailable()) {
			Intent intent = new Intent();
			intent.putExtra("info", activity.adapter.getItemAt((int) id));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
