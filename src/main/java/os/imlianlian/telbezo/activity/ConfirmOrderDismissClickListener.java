/*
 * Closes only the order-confirmation screen's cancel dialog and leaves the activity open, so the
 * user stays on it.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class ConfirmOrderDismissClickListener implements View.OnClickListener {
	final ConfirmOrderActivity activity;
	ConfirmOrderDismissClickListener(ConfirmOrderActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.cancelDialog.dismiss();
	}
}
