package os.imlianlian.telbezo.widget;

/**
 * Watches the code field of RegistViewVerfityCode: updates its clear icon and enables the step's button
 * once the text is long enough.
 */
class VerfityTextWatcher extends InputTextWatcher {

	VerfityTextWatcher(RegistViewVerfityCode view) {
		super(new InputFieldLinker(view.codeEdit, null, view.checkButton));
	}
}
