/*
 * On any touch, shows the title's right text and hides its right button, returning false so the
 * event still reaches the view.
 */
package os.imlianlian.telbezo.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchResultTouchListener implements View.OnTouchListener {
	
	final SearchResultActivity activity;

	SearchResultTouchListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		activity.titleRightText.setVisibility(View.VISIBLE);
		activity.titleRightButton.setVisibility(View.GONE);
		return false;
	}
}
