/*
 * When the box becomes checked, it sends RESULT_OK with an int extra of 0 under a fixed key and
 * closes the activity; unchecking does nothing.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

class LuckMoneyCanUseCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LuckMoneyCanUseActivity activity;

	LuckMoneyCanUseCheckListener(LuckMoneyCanUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		if (checked) {
			activity.checkBox.setChecked(true);
			Intent intent = new Intent();
			intent.putExtra("没有数据", 0);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
