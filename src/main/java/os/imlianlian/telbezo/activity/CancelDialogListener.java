/*
 * Click handler that only dismisses the search screen's dialog and leaves the search history
 * unchanged.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	
	final SearchActivity activity;

	CancelDialogListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
