/*
 * Closes the introduction screen when the view this is attached to is clicked.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class NewIntroduceCloseListener implements View.OnClickListener {

	NewIntroduceCloseListener(NewIntroduceActivity activity) {
		this.activity = activity;
	}

	final NewIntroduceActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
