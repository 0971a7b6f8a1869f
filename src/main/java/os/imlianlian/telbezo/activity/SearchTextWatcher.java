/*
 * One watcher serves both search screens; each constructor only picks that screen's clear control,
 * so afterTextChanged never needs to know which screen it serves.
 */
package os.imlianlian.telbezo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 输入框有文字时显示清除按钮
class SearchTextWatcher implements TextWatcher {

	final View clearButton;

	SearchTextWatcher(SearchActivity activity) {
		this.clearButton = activity.deleteButton;
	}

	SearchTextWatcher(SearchResultActivity activity) {
		this.clearButton = activity.clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so an empty box gives the button's space back.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
