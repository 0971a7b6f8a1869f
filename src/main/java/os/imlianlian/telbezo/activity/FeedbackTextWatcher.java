/*
 * Keeps the feedback screen's titleRightText submit control enabled only while its text box holds
 * a non-blank character.
 */
package os.imlianlian.telbezo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
	final FeedbackAddActivity activity;

	FeedbackTextWatcher(FeedbackAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after every edit; trim() makes text of only spaces or newlines, e.g. "   ", count as
	 * empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// submit is enabled once there is text to send
		activity.titleRightText.setEnabled(s.toString().trim().length() > 0);
	}
}
