/*
 * Closes the winning record's common dialog and then submits the address, so one tap both
 * dismisses and sends.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class WinningRecordDismissClickListener implements View.OnClickListener {
	final WinningRecordActivity activity;
	WinningRecordDismissClickListener(WinningRecordActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.commDialog.dismiss();
		activity.submitAddress();
	}
}
