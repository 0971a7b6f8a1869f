/*
 * Gesture handling for the paged image view: drags scroll the content within its bounds, a fling
 * moves one screen with wraparound, and a single tap goes to the owner's click listener.
 */
package os.imlianlian.telbezo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ImageScrollGestureListener implements GestureDetector.OnGestureListener {
	
	final ImageScrollView owner;
	
	ImageScrollGestureListener(ImageScrollView view){
		owner = view;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e2.getX() > e1.getX()) {
			if (owner.currentIndex >= 0) {
				owner.isFling = true;
				// Adding the child count before the modulo keeps the index from going negative:
				// with 4 children, index 0 goes to (0 - 1 + 4) % 4 = 3.
				owner.scrollToScreen((owner.currentIndex - 1 + owner.getChildCount()) % owner.getChildCount());
			}
		} else {
			if (owner.currentIndex <= owner.getChildCount() - 1) {
				owner.isFling = true;
				owner.scrollToScreen((owner.currentIndex + 1 + owner.getChildCount()) % owner.getChildCount());
			}
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A scroll is applied only inside 0 to width × (children - 1), which is the left edge of
		// the last screen.
		if ((distanceX > 0 && owner.getScrollX() < owner.getWidth() * (owner.getChildCount() - 1))
				|| (distanceX < 0 && owner.getScrollX() > 0)) {
			owner.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (owner.onClickListener != null) {
			owner.onClickListener.onClick(owner);
		}
		return false;
	}
	
}
