/*
 * Holds a primary field, an optional secondary field and a confirm button for the shared focus
 * listener and text watcher, which read these fields when their events fire, not when they are
 * created.
 */
package os.imlianlian.telbezo.widget;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class InputFieldLinker {
	MyEditText primaryField;
	TextView button;
	MyEditText secondaryField;
	public View.OnFocusChangeListener focusListener = new InputFocusListener(this);

	public InputFieldLinker(MyEditText primaryField, MyEditText secondaryField,
			TextView confirmButton) {
		this.primaryField = primaryField;
		this.button = confirmButton;
		this.secondaryField = secondaryField;
	}

	public TextWatcher textWatcher = new InputTextWatcher(this);
}
