/*
 * Button handler that closes the phone-binding screen's exit dialog.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class BindPhoneDismissListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneDismissListener(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        // Needs exitDialog to be set already; it is dismissed, not cleared.
        this.activity.exitDialog.dismiss();
    }
}
