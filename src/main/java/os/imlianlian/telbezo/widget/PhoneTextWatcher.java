/*
 * Pairs phoneEdit with getCodeButton in an InputFieldLinker, with null as the middle argument; the
 * base class does the watching.
 */
package os.imlianlian.telbezo.widget;

/**
 * Watches the phone field of RegistViewAccount: updates its clear icon and enables the step's button
 * once the text is long enough.
 */
class PhoneTextWatcher extends InputTextWatcher {

	PhoneTextWatcher(RegistViewAccount view) {
		super(new InputFieldLinker(view.phoneEdit, null, view.getCodeButton));
	}
}
