/*
 * Shows or hides the account field's clear icon as focus changes, checking the field's own focus
 * rather than the hasFocus argument.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
	final LoginGuideActivity activity;

	AccountFocusListener(LoginGuideActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (!activity.accountEditText.hasFocus()) {
			activity.accountEditText.hideClearIcon();
			return;
		}
		activity.accountEditText.updateClearIcon();
	}
}
