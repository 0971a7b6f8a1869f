/*
 * Lays children out side by side, each one full width, and moves between them by scrolling the
 * group itself with a Scroller. Every touch goes to a gesture detector whose listener may set
 * isFling. When the finger lifts without a fling, the view snaps to the nearest page, and
 * computeScroll steps each frame of that snap.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Children side by side, one screen each: a fling or a drag past half a screen turns the page,
 * and auto play turns it every interval.
 */
public class ImageScrollView extends ViewGroup {

	int currentIndex = 0;
	boolean isFling;
	long interval = 4000;
	Handler handler = new Handler();
	Runnable autoPlayRunnable = new ImageScrollAutoPlayRunnable(this);
	View.OnClickListener onClickListener;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new ImageScrollGestureListener(this));
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	/**
	 * Clamps index to the children, so 7 with 3 children gives 2. It then animates to index *
	 * width over |dx| ms, so a longer distance takes longer.
	 */
	void scrollToScreen(int index) {
		if (getChildCount() == 0) {
			return;
		}
		currentIndex = Math.max(0, Math.min(index, getChildCount() - 1));
		int dx = currentIndex * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Snaps to the nearest page: with width 400 and scrollX 650, (650 + 200) / 400 gives
			// 2. The width check avoids dividing by zero before layout, and the flag is cleared
			// for the next gesture.
			if (!isFling && getWidth() > 0) {
				scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			isFling = false;
		}
		// Consuming every event keeps the rest of the gesture coming here.
		return true;
	}
}
