/*
 * Closes the confirmation dialog, then submits the address on the winning record screen.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class AddressConfirmCallback implements View.OnClickListener {
	final WinningRecordActivity activity;

	AddressConfirmCallback(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the submit starts.
		activity.commDialog.dismiss();
		activity.submitAddress();
	}
}
