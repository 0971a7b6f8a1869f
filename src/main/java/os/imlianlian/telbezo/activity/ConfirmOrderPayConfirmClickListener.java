/*
 * Acknowledges the payment-timeout dialog: it dismisses the dialog, returns RESULT_OK to the
 * screen that started the pay activity, and finishes.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class ConfirmOrderPayConfirmClickListener implements View.OnClickListener {
	final ConfirmOrderPayActivity activity;
	ConfirmOrderPayConfirmClickListener(ConfirmOrderPayActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.timeoutDialog.dismiss();
		activity.setResult(ConfirmOrderPayActivity.RESULT_OK);
		activity.finish();
	}
}
