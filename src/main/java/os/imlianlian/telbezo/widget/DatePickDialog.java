/*
 * A bare Dialog subclass whose protected constructor only passes the context.
 */
package os.imlianlian.telbezo.widget;

import android.app.Dialog;
import android.content.Context;

public class DatePickDialog extends Dialog {
	protected DatePickDialog(Context context) {
		super(context);
	}
}
