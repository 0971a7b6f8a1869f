package os.imlianlian.telbezo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ListScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PullToRefreshListView listView;

    ListScrollGestureListener(PullToRefreshListView listView){
        this.listView = listView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Claims the scroll only when vertical movement is at least horizontal; a tie counts as
        // vertical.
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
