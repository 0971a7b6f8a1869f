/*
 * Each scroll change does two things. First, it starts a FreshScrollThread if none is running, and
 * the scroll bar stays shown until setBG(false) ends that run. Second, it checks the distance to
 * the bottom. isBusy gates the bottom callback, and the handler receives message 20 500 ms after
 * each call.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose content takes header views like a list, and which tells its listener when
 * it is scrolled to within the margin height of the bottom, once until the next 500 ms pass.
 */
public class FreshScrollView extends ScrollView {

	boolean isBusy = false;
	boolean running = false;
	Handler handler = new FreshScrollHandler(this);
	private int marginHeight;
	private OnScrollBottomListener scrollListener;

	public FreshScrollView(Context context) {
		super(context);
	}

	public FreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMarginHieght(int marginHeight) {
		this.marginHeight = marginHeight;
	}

	/**
	 * Adds view to the scroll view's content layout at index.
	 */
	public void addHeaderView(View view, int index) {
		((ViewGroup) getChildAt(0)).addView(view, index);
	}

	public void setScrollListener(OnScrollBottomListener listener) {
		scrollListener = listener;
	}

	/**
	 * The scroll bar shows while the view scrolls; the scroll thread hides it once it stops.
	 */
	void setBG(boolean scrolling) {
		setVerticalScrollBarEnabled(scrolling);
		if (!scrolling) {
			// Clearing running lets the next scroll change start a new thread.
			running = false;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!running) {
			running = true;
			setBG(true);
			new FreshScrollThread(this).start();
		}
		View content = getChildAt(0);
		if (scrollListener != null && !isBusy && content != null
				&& t + getHeight() >= content.getHeight() - marginHeight) {
			isBusy = true;
			scrollListener.onScrollBottom(true);
			handler.sendEmptyMessageDelayed(20, 500);
		}
	}
}
