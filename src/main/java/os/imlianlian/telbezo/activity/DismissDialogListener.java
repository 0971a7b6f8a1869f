/*
 * Click handler that dismisses the registration dialog when one exists and then calls
 * requestVerifyCode; it does nothing when there is no dialog.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final RegisterActivity activity;

	DismissDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.dialog!=null) {
			activity.dialog.dismiss();
			activity.requestVerifyCode();
		}
	}
}
