/*
 * Routes gesture callbacks for the horizontal list back to it: down and fling go to owner methods,
 * scrolls build up in nextX, and a confirmed tap is hit-tested against the visible children.
 */
package os.imlianlian.telbezo.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	final HorizontialListView owner;
	
	/**
	 * Constructor
	 * @param view
	 */
	HorizontalListViewGestureListener(HorizontialListView view) {
		super();
		owner = view;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return owner.handleDown(e);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return owner.handleFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		
		synchronized(owner){
			// distanceX is the movement since the last scroll event, so nextX adds up the total;
			// the change takes effect through the layout pass requested next.
			owner.nextX += (int) distanceX;
		}
		owner.requestLayout();
		
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < owner.getChildCount(); i++) {
			View child = owner.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			Rect viewRect = new Rect();
			viewRect.set(left, top, right, bottom);
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				if (owner.onItemClickListener != null) {
					// The adapter position is leftViewIndex + 1 + i, because child 0 sits just
					// after leftViewIndex; with leftViewIndex -1, the third child (i 2) reports
					// position 2.
					owner.onItemClickListener.onItemClick(owner, child,
							owner.leftViewIndex + 1 + i,
							owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
				}
				if (owner.onItemSelectedListener != null) {
					owner.onItemSelectedListener.onItemSelected(owner, child,
							owner.leftViewIndex + 1 + i,
							owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
				}
				break;
			}

		}
		return true;
	}
	
}
