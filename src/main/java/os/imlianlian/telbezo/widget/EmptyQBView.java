/*
 * The empty panel plus a three-column grid, built lazily in initialize. EmptyView.showState and
 * setActionButton reach initialize through this override, so the grid exists after any of them.
 * setRecommendList fills the grid and installs a new click listener for the given items.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.image.cache.core.ImageLoader;

import java.util.List;

/**
 * An EmptyView with a grid of recommended lotteries under its text; a tap opens the lottery.
 */
public class EmptyQBView extends EmptyView {

	Context context;
	ImageLoader imageLoader;
	private GridView recommendGrid;
	private EmptyQBAdapter adapter;

	public EmptyQBView(Context context) {
		super(context);
		this.context = context;
	}

	public EmptyQBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void initialize() {
		if (isInitialized()) {
			return;
		}
		// The parent builds the text and the button first, so the grid appears below them.
		super.initialize();
		imageLoader = ImageLoader.getInstance(context);
		adapter = new EmptyQBAdapter(this, context);
		recommendGrid = new GridView(context);
		recommendGrid.setNumColumns(3);
		recommendGrid.setAdapter(adapter);
		addView(recommendGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows items (LotteryInfo) three to a row across screenWidth.
	 */
	public void setRecommendList(List items, int screenWidth) {
		initialize();
		// For example, a 1080-pixel screen gives 360-pixel columns.
		recommendGrid.setColumnWidth(screenWidth / 3);
		recommendGrid.setOnItemClickListener(new LotteryItemClickListener(this, items));
		adapter.setItems(items);
	}
}
