/*
 * Dismisses the register activity's dialog and then finishes the activity; dialog must not be
 * null.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class RegisterCancelFinishListener implements View.OnClickListener {

	RegisterCancelFinishListener(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.finish();
	}

}
