package os.imlianlian.telbezo.widget;

import android.app.Dialog;

/**
 * Has no behaviour of its own beyond Dialog.
 */
public class DatePickDialog extends Dialog {
	/**
	 * Protected, so only subclasses or classes in the same package can construct it.
	 */
	protected DatePickDialog() {
		super(null);
	}
}
