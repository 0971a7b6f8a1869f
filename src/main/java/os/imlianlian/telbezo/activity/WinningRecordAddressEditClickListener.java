/*
 * Opens the address editor rather than the list. It uses the same other_msg flag, true for every
 * status other than 1, and the same request code 100, so results arrive the same way.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

import os.imlianlian.telbezo.activity.me.UserAddressEditActivity;

class WinningRecordAddressEditClickListener implements View.OnClickListener {
	final WinningRecordActivity activity;
	WinningRecordAddressEditClickListener(WinningRecordActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		Intent intent = new Intent(activity.context, UserAddressEditActivity.class);
		intent.putExtra("other_msg", activity.status != 1);
		activity.startActivityForResult(intent, 100);
	}
}
