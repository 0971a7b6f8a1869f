/*
 * Header gesture listener that treats a scroll as handled only if it is at least as vertical as
 * horizontal; for example, dy 3 with dx 7 returns false.
 */
package os.imlianlian.telbezo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HeadScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PullToRefreshListViewHead head;

    HeadScrollGestureListener(PullToRefreshListViewHead head){
        this.head = head;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
