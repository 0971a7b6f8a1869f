/*
 * Ends the order-confirmation screen from its cancel dialog by dismissing the dialog first and
 * then finishing the activity.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class ConfirmOrderCloseClickListener implements View.OnClickListener {
	final ConfirmOrderActivity activity;
	ConfirmOrderCloseClickListener(ConfirmOrderActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.cancelDialog.dismiss();
		activity.finish();
	}
}
