/*
 * Ignores which view changed focus and hides the primary field's clear icon unless that field has
 * focus, in which case it refreshes it.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
	final InputFieldLinker linker;

	InputFocusListener(InputFieldLinker linker) {
		this.linker = linker;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!linker.primaryField.hasFocus())
			linker.primaryField.hideClearIcon();
		else
			linker.primaryField.updateClearIcon();
	}
}
