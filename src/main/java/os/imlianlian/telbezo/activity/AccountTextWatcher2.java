/*
 * Refreshes the login guide's account clear icon after every edit; the other two callbacks do
 * nothing.
 */
package os.imlianlian.telbezo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AccountTextWatcher2 implements TextWatcher {
	final LoginGuideActivity activity;

	AccountTextWatcher2(LoginGuideActivity activity) {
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
		// Acts only once the edit is complete.
		activity.accountEditText.updateClearIcon();
	}
}
