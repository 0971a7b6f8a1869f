/*
 * Closes only the pay screen's cancel dialog and leaves the activity open, so the user can go on
 * paying.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class ConfirmOrderPayDismissClickListener implements View.OnClickListener {
	final ConfirmOrderPayActivity activity;
	ConfirmOrderPayDismissClickListener(ConfirmOrderPayActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.cancelDialog.dismiss();
	}
}
