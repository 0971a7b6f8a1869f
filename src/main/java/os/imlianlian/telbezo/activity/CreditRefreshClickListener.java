/*
 * Reloads the credit page through the activity's reloadPage whenever the view it is bound to is
 * clicked.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class CreditRefreshClickListener implements View.OnClickListener {
	final CreditActivity activity;
	CreditRefreshClickListener(CreditActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		activity.reloadPage();
	}
}
