/*
 * Row of page indicator images that is rebuilt on each selection. setCount sets how many dots
 * there are, and onIndexSelected, from OnIndexSelectedListener, redraws them with one focused.
 * setCount must come first, and with a count of 0 the row stays empty.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;

public class PageControlView extends LinearLayout implements OnIndexSelectedListener {

	private Context context;
	private int pageCount;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}


	@Override
	public void onIndexSelected(int focusedIndex) { // 页码改变时调用次方法改变指示器  
		updateIndicators(focusedIndex);  
	}  	

	/**
	 *更新指示器状态
	 * @param focusedIndex 获取焦点的指示器编号
	 */
	public void updateIndicators(int focusedIndex) {
		// Rebuilds the row from scratch each time, so a changed count shows at the next selection.
		// Example: count 3 with focusedIndex 1 gives plain, focused, plain; an index outside 0 to
		// count-1 leaves every dot plain.
		removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(context);
			if (focusedIndex == i) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}
			imageView.setLayoutParams(new LayoutParams(1, 0));
			LayoutParams params = new LayoutParams(
		            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The margins are raw pixels, 8 on each side, giving 16 between neighbouring dots.
			params.leftMargin = 8;
			params.rightMargin = 8;

			imageView.setLayoutParams(params);

			addView(imageView);
		}
	}
	/**
	 * 设置Indicator的数量
	 */
	public void setCount(int count) {
		// Only stored; the dots change at the next updateIndicators call.
		pageCount = count;
	}

}
