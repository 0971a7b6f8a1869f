/*
 * Dismisses the SharePopupWindow it was built with whenever the view it is attached to is clicked.
 */
package os.imlianlian.telbezo.activity.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SharePopupWindow popup;

	DismissClickListener(SharePopupWindow popup) {
		super();
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		this.popup.dismiss();
	}
}
