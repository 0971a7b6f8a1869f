/*
 * Pairs passwordEdit with finishButton in an InputFieldLinker, with null as the middle argument;
 * the base class does the watching.
 */
package os.imlianlian.telbezo.widget;

/**
 * Watches the password field of RegistViewPasswd: updates its clear icon and enables the step's button
 * once the text is long enough.
 */
class PasswdTextWatcher extends InputTextWatcher {

	PasswdTextWatcher(RegistViewPasswd view) {
		super(new InputFieldLinker(view.passwordEdit, null, view.finishButton));
	}
}
