/*
 * A RelativeLayout that reports each size change to an OnFrameChangeListener, passing the old and
 * new sizes and a count of earlier reports. The count starts at 0, can be read or reset, and
 * advances only when a listener is set; the layout and measure overrides just delegate.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
    
	private OnFrameChangeListener sizeListener;
	
	private int count = 0;
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int getCount() {
		return count;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The listener gets the count before it is incremented: the first report carries 0 and the
	 * next carries 1. With no listener set, the count stays where it is.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			sizeListener.onFrameChange(w, h, oldw, oldh, count);
			count ++;
		}
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setSizeListener(OnFrameChangeListener sizeListener) {
		this.sizeListener = sizeListener;
	}
}
