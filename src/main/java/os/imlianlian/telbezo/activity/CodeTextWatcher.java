/*
 * Re-checks the find-password button whenever the code field changes, using isInputValid, so the
 * button depends on both fields.
 */
package os.imlianlian.telbezo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
	final FindPasswdActivity activity;

	CodeTextWatcher(FindPasswdActivity activity) {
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
		// Runs after every edit, including one that empties the field.
		activity.loginButton.setEnabled(activity.isInputValid());
	}
}
