/*
 * Extends ScrollView so that, after each scroll change, it checks whether the visible area reaches
 * the end of the content and, if a bottom listener is held, calls it.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollToBottomScrollView extends ScrollView{
	private OnBottomReachedListener scrollListener;

	public ScrollToBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollToBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int x,int y,int oldx,int oldy){
		//滚动到底部时通知监听器
		int viewHeight = getHeight();
		// Bottom means view height plus scroll offset covers the whole scroll range. For example,
		// height 800 and range 2000 give true from y 1200 on, and the listener is called again on
		// every later scroll change that stays there.
		boolean onBottom = (viewHeight + y >= computeVerticalScrollRange());
		if (onBottom && scrollListener != null) {
			scrollListener.onBottomReached();
		}
	}
}
