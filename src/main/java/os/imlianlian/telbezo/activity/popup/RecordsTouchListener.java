/*
 * Dismisses the records popup when a touch is released above the top or below the bottom of
 * ll_bottom. Releases within its vertical span keep it open, and every touch is consumed.
 */
package os.imlianlian.telbezo.activity.popup;

import android.view.MotionEvent;
import android.view.View;

import os.imlianlian.telbezo.R;

class RecordsTouchListener implements View.OnTouchListener {
	final RecordsPopupWindow popup;

	RecordsTouchListener(RecordsPopupWindow popup) {
		super();
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = popup.view.findViewById(R.id.ll_bottom).getTop();
		int bottom = popup.view.findViewById(R.id.ll_bottom).getBottom();

		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				popup.dismiss();
			}
			if (y > bottom) {
				popup.dismiss();
			}

		}
		return true;
	}
}
