/*
 * Pauses banner auto-scroll while a finger is down or moving, and resumes it on release or on any
 * other action.
 */
package os.imlianlian.telbezo.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollImageTouchListener implements View.OnTouchListener {
    final ScrollImage image;

    ScrollImageTouchListener(ScrollImage image){
        this.image = image;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                image.autoPlay = false;
                break;
            case MotionEvent.ACTION_UP:
                image.autoPlay = true;
                break;
            default:
                image.autoPlay = true;
        }
        // Returning false lets the pager still receive and handle the touch.
        return false;
    }
}
