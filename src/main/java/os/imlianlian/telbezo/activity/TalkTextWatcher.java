/*
 * After each edit of the show text, shows the character count and re-evaluates whether publishing
 * is allowed.
 */
package os.imlianlian.telbezo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TalkTextWatcher implements TextWatcher {
	final ShowPublishActivity activity;

	TalkTextWatcher(ShowPublishActivity activity) {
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
		// Counts the raw length, spaces included, while the check below trims; e.g. "  " shows 2
		// yet keeps publishing disabled.
		activity.countText.setText(String.valueOf(s.length()));
		// publishing needs a photo and some text
		activity.titleRightText.setEnabled(activity.imageAdapter.getImageCount() > 0
				&& s.toString().trim().length() > 0);
	}
}
