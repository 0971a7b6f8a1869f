/*
 * Dismisses the share popup when a finger is lifted above the top of pop_layout, and consumes
 * every touch on the content view by returning true.
 */
package os.imlianlian.telbezo.activity.popup;

import android.view.MotionEvent;
import android.view.View;

import os.imlianlian.telbezo.R;

class DismissTouchListener implements View.OnTouchListener {
	final SharePopupWindow popup;

	DismissTouchListener(SharePopupWindow popup) {
		super();
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				popup.dismiss();
			}
		}
		return true;
	}
}
