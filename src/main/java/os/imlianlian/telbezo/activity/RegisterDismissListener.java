/*
 * Dismisses the register activity's dialog but leaves the activity open.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class RegisterDismissListener implements View.OnClickListener {

	RegisterDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public void onClick(View v) {

		activity.dialog.dismiss();
	}

}
