/*
 * Toggles the activity's password field clear icon whenever that field gains or loses focus.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginGuideActivity activity;

	PasswordFocusListener(LoginGuideActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Reads focus from the password field itself, ignoring both parameters, so any view this
		// listener is attached to behaves identically.
		if (!activity.passwordEditText.hasFocus()) {
			activity.passwordEditText.hideClearIcon();
			return;
		}
		activity.passwordEditText.updateClearIcon();
	}
}
