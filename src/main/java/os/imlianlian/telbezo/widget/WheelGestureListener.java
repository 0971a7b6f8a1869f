/*
 * Gesture handling for the wheel: a touch stops a running scroll, a drag scrolls by the finger's
 * movement, and a fling starts the scroller and the handler's message loop.
 */
package os.imlianlian.telbezo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    WheelGestureListener(WheelView wheel){
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true only when it interrupted a scroll that was in progress.
        if (wheel.scrolling) {
            wheel.scroller.forceFinished(true);
            wheel.cancelMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Absolute offset; for example, item 3 with an item height of 40 and an offset of 5 gives
        // 125.
        wheel.lastScrollOffset = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
        // A cyclic wheel gets an unbounded range in both directions, while any other wheel runs
        // from 0 to the item count times the item height.
        int maxY = (wheel.cyclic ?  Integer.MAX_VALUE : wheel.adapter.getCount() * wheel.getItemHeight()),
                minY = (wheel.cyclic ?  -maxY : 0);
        // Half of the negated vertical velocity becomes the fling speed.
        wheel.scroller.fling(0, wheel.lastScrollOffset,0, (int) -velocityY/2, 0, 0, minY, maxY);
        // Message 0 tells the handler to justify once the fling ends.
        wheel.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.startScrolling();
        wheel.doScroll((int) -distanceY);
        return true;
    }
}
