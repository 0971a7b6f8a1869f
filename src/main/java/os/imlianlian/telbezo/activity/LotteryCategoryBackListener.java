/*
 * Closes the category screen when its back control is tapped.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class LotteryCategoryBackListener implements View.OnClickListener {
	final LotteryCategoryActivity activity;

	LotteryCategoryBackListener(LotteryCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
