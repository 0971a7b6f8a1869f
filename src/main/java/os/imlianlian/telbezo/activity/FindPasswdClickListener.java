/*
 * Closes the password-recovery screen's commDialog and then calls requestVerifyCode; with no
 * dialog set, a click does nothing.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class FindPasswdClickListener implements View.OnClickListener {
	final FindPasswdActivity activity;

	FindPasswdClickListener(FindPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.commDialog != null) {
			activity.commDialog.dismiss();
			activity.requestVerifyCode();
		}
	}
}
