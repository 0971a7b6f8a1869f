/*
 * After each edit, refreshes the primary field's clear icon and, if there is a button, enables it
 * only when the primary text has at least four characters and any secondary field holds non-blank
 * text.
 */
package os.imlianlian.telbezo.widget;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final InputFieldLinker linker;

	InputTextWatcher(InputFieldLinker linker) {

		this.linker = linker;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// when key in changed
		linker.primaryField.updateClearIcon();
		if (linker.button != null) {
			// E.g. "abc" disables it; "abcd" with secondary "  " stays disabled after trimming.
			if (linker.primaryField.getText().toString().length() < 4)
				linker.button.setEnabled(false);
			else if (linker.secondaryField == null)
				linker.button.setEnabled(true);
			else
				linker.button.setEnabled(!linker.secondaryField.getText().toString().trim()
						.equals(""));
		}
	}
}
