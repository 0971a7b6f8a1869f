/*
 * A ScrollView that calls an OnScrollBottomListener with true whenever a scroll change leaves its
 * visible bottom edge at or past the end of its content.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {
	
	private OnScrollBottomListener bottomListener;


    public ScrollBottomScrollView(Context context) {
		super(context);
	}
    
    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
    
    public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }
    
    public void setBottomListener(OnScrollBottomListener bottomListener) {
    	this.bottomListener = bottomListener;
    }

  

	/**
	 * Bottom means the visible height plus the scroll offset reaches the content range. With a
	 * height of 800 and a range of 2000, this holds for any t of 1200 or more. Each further scroll
	 * change at the bottom fires the listener again.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 滚动到底部时通知监听器
        if (bottomListener != null && getHeight() + t >= computeVerticalScrollRange()) {
        	bottomListener.onScrollBottom(true);
        }
	}



	
}
