/*
 * A LinearLayout that reports each size change to the package's own OnLayoutChangeListener, with
 * the old and new sizes and a count of earlier reports that can be read or reset; layout and
 * measuring are left to LinearLayout.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLinerLayout extends LinearLayout {
    
	/**
	 * Fully qualified because View.OnLayoutChangeListener is inherited and would otherwise shadow
	 * the package's own interface.
	 */
	private os.imlianlian.telbezo.widget.OnLayoutChangeListener sizeListener;
	
	private int count = 0;
	
	public ResizeLinerLayout(Context context, AttributeSet attrs) {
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
	 * Passes the count before incrementing it, so the first report carries 0; with no listener
	 * set, the count does not move.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			sizeListener.onLayoutChange(w, h, oldw, oldh, count);
			count ++;
		}
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setSizeListener(os.imlianlian.telbezo.widget.OnLayoutChangeListener sizeListener) {
		this.sizeListener = sizeListener;
	}
}
