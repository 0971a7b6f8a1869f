/*
 * Ends the pay screen from its cancel dialog by dismissing the dialog first and then finishing the
 * activity.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class ConfirmOrderPayCloseClickListener implements View.OnClickListener {
	final ConfirmOrderPayActivity activity;
	ConfirmOrderPayCloseClickListener(ConfirmOrderPayActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.cancelDialog.dismiss();
		activity.finish();
	}
}
