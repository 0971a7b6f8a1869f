/*
 * Moves focus to the publish screen's messageInput whenever the watched view is touched, for every
 * event type including moves.
 */
package os.imlianlian.telbezo.activity;

import android.view.MotionEvent;
import android.view.View;

class TalkTouchListener implements View.OnTouchListener {
	final ShowPublishActivity activity;

	TalkTouchListener(ShowPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// the text box takes the touch as usual
		activity.messageInput.requestFocus();
		return false;
	}
}
