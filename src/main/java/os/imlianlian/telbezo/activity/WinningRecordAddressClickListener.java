/*
 * Opens the user address list for the winning record. It passes other_msg as true unless status is
 * 1 and waits for the result under request code 100.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

import os.imlianlian.telbezo.activity.me.UserAddressActivity;

class WinningRecordAddressClickListener implements View.OnClickListener {
	final WinningRecordActivity activity;
	WinningRecordAddressClickListener(WinningRecordActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		Intent intent = new Intent(activity.context, UserAddressActivity.class);
		intent.putExtra("other_msg", activity.status != 1);
		activity.startActivityForResult(intent, 100);
	}
}
