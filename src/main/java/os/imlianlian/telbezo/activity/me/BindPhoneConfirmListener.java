/*
 * Confirm button for the phone-binding screen's pending dialog: it closes the dialog and asks for
 * a call code.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class BindPhoneConfirmListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneConfirmListener(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        // The call code is requested only while pendingDialog exists, so a tap after it has been
        // cleared does nothing.
        if (this.activity.pendingDialog != null) {
            this.activity.pendingDialog.dismiss();
            this.activity.requestCallCode();
        }
    }
}
