/*
 * Row of dot images, one per item, where the dot at the current index shows the focused drawable
 * and the others the normal one. Whenever the index changes, every dot is discarded and recreated
 * with margins chosen by style and dotMargin, tagged with its position and given a shared click
 * listener that reports the tag to the OnTagSelectedListener.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class PageIndicator extends LinearLayout {
	private Context context;
	private int focusedResId = R.drawable.page_indicator_focused;
	private int normalResId = R.drawable.page_indicator;
	private int currentIndex;
	private int dotMargin;// marginLeft, marginRight, marginTop, marginBottom
	private int style;
	private int itemCount;

	OnTagSelectedListener listener;
	private OnClickListener clickListener = new PageIndicatorClickListener(this);

	public PageIndicator(Context context, int itemCount, int initialIndex,
			int indicatorStyle) {
		super(context);
		this.itemCount = itemCount;
		this.context = context;
		this.currentIndex = -1;
		if (indicatorStyle != 0)
			setStyle(indicatorStyle);
		// Only style 1 sets a margin: 8dp falls to the dotMargin branch below, giving 4dp left and
		// right and 8dp top and bottom.
		if (indicatorStyle == 1) {
			dotMargin = CommonUtil.dpToPx(context, 8.0F);
		}
		// currentIndex starts at -1, so this call builds the dots for any initialIndex.
		setCurrentIndex(initialIndex);
	}

	public void setStyle(int style) {
		// Takes effect only at the next rebuild in setCurrentIndex; existing dots keep their
		// margins.
		this.style = style;
	}

	public void setListener(OnTagSelectedListener listener) {
		this.listener = listener;
	}

	public void setCurrentIndex(int index) {
		// Passing the current index again does nothing, while -1 always rebuilds and focuses dot
		// 0.
		if (currentIndex != index || index == -1) {
			this.removeAllViews();
			currentIndex = index == -1 ? 0 : index;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (style == 6)
				params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
			else if (style == 7) {
				params.setMargins(dotMargin / 2, dotMargin / 2, dotMargin / 2,
						dotMargin);
			} else if (style == 10) {
				params.setMargins(dotMargin / 2, 0, dotMargin / 2, 0);
			} else if (dotMargin != 0) {
				params.setMargins(dotMargin / 2, dotMargin, dotMargin / 2,
						dotMargin);
			} else
				params.setMargins(5, 10, 5, 10);
			for (int i = 0; i < itemCount; i++) {
				ImageView pageIcon = new ImageView(context);
				pageIcon.setBackgroundResource(currentIndex == i ? focusedResId
						: normalResId);
				pageIcon.setTag(i);
				pageIcon.setOnClickListener(clickListener);
				this.addView(pageIcon, params);
			}
		}
	}
}
