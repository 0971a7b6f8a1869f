/*
 * Keeps the find-password screen's controls in step with the account field after each edit.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import os.imlianlian.telbezo.dialog.CommonUtil;

class AccountTextWatcher implements TextWatcher {
	final FindPasswdActivity activity;

	AccountTextWatcher(FindPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon follows the text on every change.
		activity.accountEdit.updateClearIcon();
		// While a countdown runs, the code button is left alone; otherwise it is enabled and red
		// only for a valid phone number after trimming, and grey when the number is not valid.
		if (!activity.counting) {
			boolean valid = CommonUtil.isPhoneNumber(activity.accountEdit.getText().toString().trim());
			activity.getCodeButton.setEnabled(valid);
			activity.getCodeButton.setTextColor(Color.parseColor(valid ? "#D63B3C" : "#9A9A9A"));
		}
		// Re-checked on every edit, whether or not a countdown runs.
		activity.loginButton.setEnabled(activity.isInputValid());
	}
}
