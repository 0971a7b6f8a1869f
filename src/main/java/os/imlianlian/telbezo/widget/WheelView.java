/*
 * Vertical wheel that draws adapter items as text and lets touches scroll between them. Three
 * StaticLayouts do the drawing: the items around the current one, the current item in the selected
 * paint, and an optional label; clearLayouts drops the first two and they are rebuilt lazily
 * during measure or draw. Touches go to a GestureDetector, scrollToItem and justify start the
 * Scroller and post messages to the handler, and doScroll turns pixel offset into item changes.
 * Item changes notify changing listeners; scrolling start and finish notify scrolling listeners.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.WheelAdapter;

public class WheelView extends View {
	// Wheel scrolling flag
	boolean scrolling = false;
	// Scrolling
	int scrollOffset;
	// last scrolling offset
	int lastScrollOffset;
	// Current value & label text color
	private int selectedTextColor = 0xf0000000;
	// Items text color
	private int itemTextColor = 0xff000000;
	// Paddings
	private int padding = 0;
	// Text sizes
	public int textSize;
	// Adapter
	WheelAdapter adapter = null;
	// Current item
	int currentItem = 0;
	// Text paints
	private TextPaint itemPaint;
	private TextPaint labelPaint;
	// Layouts
	private StaticLayout itemsLayout;
	private StaticLayout labelLayout;
	/**
	 * Holds only the current item's text; it is null while scrolling, when itemsLayout shows that
	 * item instead.
	 */
	private StaticLayout selectedLayout;
	// Widths
	private int itemsWidth = 0;
	private int labelWidth = 0;
	// Check cyclic
	boolean cyclic = false;

	// Visible items count
	private int visibleItems = 5;

	// Cached values
	private int cachedItemHeight = 0;

	// Label
	private String label;
	private Drawable centerDrawable;

	// Scrolling
	private GestureDetector gestureDetector;
	Scroller scroller;

	// Listeners
	private List changingListeners = new LinkedList<>();
	private List scrollingListeners = new LinkedList<>();
	// Gesture listener

	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(
			this);

	// Scrolling handler
	private final int MESSAGE_SCROLL = 0;
	private final int MESSAGE_JUSTIFY = 1;

	Handler handler = new WheelScrollHandler(this);

	private Context context;

	/**
	 * Constructor
	 */
	public WheelView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	/**
	 * Gets wheel adapter
	 * 
	 * @return the adapter
	 */
	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets wheel adapter
	 * 
	 * @param adapter
	 *            the new wheel adapter
	 */
	public void setAdapter(WheelAdapter adapter) {
		// Keeps currentItem and sends no change event, but resets the scroll offset through
		// clearLayouts.
		this.adapter = adapter;

		clearLayouts();
		invalidate();
	}

	/**
	 * Adds wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : (List<OnWheelChangedListener>) changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Notifies scrolling listeners that scrolling started
	 */
	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : (List<OnWheelScrollListener>) scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * item is a count of items relative to the resting position: the target offset is item times
	 * item height, and minOffset is the Scroller duration in milliseconds. setCurrentItem passes
	 * item - currentItem, so moving from 2 to 5 scrolls to 3 item heights.
	 */
	public void scrollToItem(int item, int minOffset) {
		scroller.forceFinished(true);
		lastScrollOffset = scrollOffset;
		int maxOffset = item * getItemHeight();

		scroller.startScroll(0, lastScrollOffset, 0, maxOffset - lastScrollOffset,
				minOffset);
		setNextMessage(MESSAGE_SCROLL);
		startScrolling();
	}

	/**
	 * Notifies scrolling listeners that scrolling finished
	 */
	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : (List<OnWheelScrollListener>) scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Returns text for specified item
	 * 
	 * @param index
	 *            the item index
	 * @return the text
	 */
	private String getItemText(int index) {
		// Out-of-range indexes give null unless cyclic, when they wrap: with 10 items, -2 becomes
		// 8 and 12 becomes 2.
		String text = null;
		if (adapter != null && adapter.getCount() != 0) {
			int count = adapter.getCount();
			if ((index >= 0 && index < count) || cyclic) {
				while (index < 0) {
					index = count + index;
				}
				index = index % count;
				text = adapter.getItem(index);
			}
		}
		return text;
	}

	/**
	 * Builds text depending on current value
	 * 
	 * @param useCurrentValue
	 * @return the text
	 */
	private String buildItemsText(boolean useCurrentValue) {
		// Builds one line per item from currentItem - (visibleItems/2 + 1) to currentItem plus
		// that amount, 7 lines for 5 visible items. Missing items leave empty lines so the count
		// stays fixed, and the current item's line is blank unless useCurrentValue, since
		// selectedLayout draws it.
		StringBuilder itemsText = new StringBuilder();
		int addItems = visibleItems / 2 + 1;

		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			if (useCurrentValue || i != currentItem) {
				String text = getItemText(i);
				if (text != null) {
					itemsText.append(text);
				}
			}
			if (i < currentItem + addItems)
				itemsText.append("\n");
		}
		return itemsText.toString();
	}

	/**
	 * Calculates desired height for layout
	 * 
	 * @param layout
	 *            the source layout
	 * @return the desired layout height
	 */
	private int getDesiredHeight(Layout layout) {
		if (layout == null) {
			return 0;
		}
		// With item height 40 and 5 visible items this is 40*5 - 0 - 60 = 140, raised to the
		// suggested minimum height if smaller.
		int desired = getItemHeight() * visibleItems - padding * 2 - (60);
		return Math.max(desired, getSuggestedMinimumHeight());
	}

	/**
	 * Initializes class data
	 * 
	 * @param context
	 *            the context
	 */
	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
		selectedTextColor = context.getResources().getColor(R.color.main_text_color);
		itemTextColor = context.getResources().getColor(R.color.auxi_text_color);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layouts cleared by clearLayouts are rebuilt here; if no width has been computed yet, the
		// view's current width is treated as exact.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				calculateWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemsWidth, labelWidth);
			}
		}
		if (itemsWidth > 0) {
			canvas.save();
			// Skip padding space and hide a part of top and bottom items
			canvas.translate(0, -padding);
			drawItems(canvas);
			drawLabels(canvas);
			canvas.restore();
		}
		drawCenterDrawable(canvas);
	}

	/*
	 * 绘制中间选项框
	 */
	private void drawCenterDrawable(Canvas canvas) {
		int center = getHeight() / 2;
		int offset = getItemHeight() / 2;
		centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		centerDrawable.draw(canvas);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Determine desired width
		widthSize = calculateWidth(widthSize, width);

		// Determine desired height
		if (height != MeasureSpec.EXACTLY) {
			int desired = getDesiredHeight(itemsLayout);

			if (height == MeasureSpec.AT_MOST) {
				desired = Math.min(desired, heightSize);
			}
			heightSize = desired;
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	private int calculateWidth(int widthSize, int widthMode) {
		initPaints();

		int maxLength = getMaxTextLength();

		if (maxLength > 0) {
			// Width is the longest item's character count times the width of "0": 4 characters
			// with "0" 20.3px wide gives 4*21 = 84, plus 5 below.
			itemsWidth = (int) (maxLength * FloatMath.ceil(Layout
					.getDesiredWidth("0", itemPaint)));
		} else {
			itemsWidth = 0;
		}
		itemsWidth += 5;
		// text in wheels

		this.labelWidth = 0;
		if (label != null && label.length() > 0) {
			this.labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label,
					labelPaint));
		}

		boolean recalculate = false; // calculate text
		// An exact width, or an AT_MOST width smaller than needed, is shared out below; otherwise
		// the desired width, with 8px between items and label, is used.
		if (widthMode == MeasureSpec.EXACTLY) {
			recalculate = true;
		} else {
			int desiredWidth = itemsWidth + labelWidth;
			if (labelWidth > 0) {
				desiredWidth += 8;
			}

			desiredWidth += 0;

			// Check against our minimum width
			desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());

			if (widthMode == MeasureSpec.AT_MOST && widthSize < desiredWidth) {
				recalculate = true;
			} else {
				widthSize = desiredWidth;
			}
		}

		if (recalculate) {
			// Reduce the width
			int pureWidth = widthSize - 8;
			pureWidth -= 0;

			if (pureWidth <= 0) {
				labelWidth = itemsWidth = 0;
			}

			if (labelWidth > 0) {
				// The 8px gap is removed and the rest split in proportion: width 300 with items 89
				// and label 30 gives pureWidth 292, items 89*292/119 = 218 and label 74. Without a
				// label the items get the whole width.
				itemsWidth = (int) ((double) itemsWidth * pureWidth / (itemsWidth + labelWidth));
				labelWidth = pureWidth - itemsWidth;
			} else {
				itemsWidth = pureWidth + 8;
			}
		}
		if (itemsWidth > 0) {
			buildLayouts(itemsWidth, labelWidth);
		}

		return widthSize;
	}

	private void buildLayouts(int widthItems, int widthLabel) {
		// Layouts are reused and widened when narrow enough and recreated only when missing or too
		// wide; text is right-aligned toward the label when there is one, centred otherwise.
		if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
			itemsLayout = new StaticLayout(buildItemsText(scrolling), itemPaint,
					widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, 60, false);
		} else {
			itemsLayout.increaseWidthTo(widthItems);
		}

		// While scrolling the current item is part of itemsLayout, so selectedLayout is dropped;
		// otherwise an adapter-less or null item is drawn as empty text.
		if (!scrolling
				&& (selectedLayout == null || selectedLayout.getWidth() > widthItems)) {
			String text = getAdapter() != null ? getAdapter().getItem(currentItem)
					: null;
			if (text == null)
				text = "";
			selectedLayout = new StaticLayout(text, labelPaint, widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, 60, false);
		} else if (scrolling) {
			selectedLayout = null;
		} else {
			selectedLayout.increaseWidthTo(widthItems);
		}

		if (widthLabel > 0) {
			if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
				labelLayout = new StaticLayout(label, labelPaint, widthLabel,
						Layout.Alignment.ALIGN_NORMAL, 1, 60, false);
			} else {
				labelLayout.increaseWidthTo(widthLabel);
			}
		}
	}

	private void clearLayouts() {
		// Keeps labelLayout; resetting scrollOffset to 0 discards any partial scroll, so callers
		// that need it must save it first, as doScroll does.
		itemsLayout = null;
		selectedLayout = null;
		scrollOffset = 0;
	}

	private void initPaints() {
		// Paints are created once, so textSize is read only on the first call; later textSize
		// changes do not reach existing paints.
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.FAKE_BOLD_TEXT_FLAG);
			itemPaint.setTextSize(textSize);
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			labelPaint.setTextSize(textSize);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(
					R.drawable.bg_wheel_val);
		}

		setBackgroundResource(R.color.transparent);
	}

	/**
	 * Draws items
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();
		// The layout's first line is an extra item above the window; shifting up by the second
		// line's top hides it, and scrollOffset then shifts every item.
		int top = itemsLayout.getLineTop(1);
		canvas.translate(0, -top + scrollOffset);

		itemPaint.setColor(itemTextColor);
		itemPaint.drawableState = getDrawableState();

		itemsLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Draws label
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawLabels(Canvas canvas) {
		labelPaint.setColor(selectedTextColor);
		labelPaint.drawableState = getDrawableState();

		Rect bounds = new Rect();
		itemsLayout.getLineBounds(visibleItems / 2, bounds);

		if (labelLayout != null) {
			canvas.save();
			canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		if (selectedLayout != null) {
			canvas.save();
			canvas.translate(0, bounds.top + scrollOffset);
			selectedLayout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Scrolls the wheel
	 * 
	 * @param delta
	 *            the scrolling value
	 */
	void doScroll(int delta) {
		// Whole item heights in scrollOffset become item changes and the remainder stays as
		// offset: item height 40, current 5, offset 95 gives count 2, new item 3 and offset 15. A
		// positive offset moves toward lower indexes.
		scrollOffset += delta;

		int itemHeight = getItemHeight();
		int count = scrollOffset / itemHeight;

		int pos = currentItem - count;
		if (cyclic && adapter.getCount() > 0) {
			// 显示在ArrayList中的位置
			while (pos < 0) {
				pos += adapter.getCount();
			}
			pos %= adapter.getCount();
		} else if (scrolling) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getCount()) {
				count = currentItem - adapter.getCount() + 1;
				pos = adapter.getCount() - 1;
			}
		} else {
			// Check bounds
			pos = Math.min(Math.max(pos, 0), adapter.getCount() - 1);
		}

		// Saved because setCurrentItem clears layouts, which zeroes scrollOffset.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}

		// Updating offset
		scrollOffset = offset - count * itemHeight;
		// Offsets above the view height are folded to between one and two heights: height 200,
		// offset 450 becomes 250.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always claims the event; without an adapter touches are swallowed. On ACTION_UP not
		// consumed by the detector the wheel snaps to an item.
		if (getAdapter() != null) {
			if (!gestureDetector.onTouchEvent(event)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				justify();
			}
		}
		return true;
	}

	final void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			notifyScrollingStarted();
		}
	}

	final int getItemHeight() {
		// The item height is the height of the layout's second line, cached once found and never
		// cleared; before a layout exists it falls back to height / visibleItems, e.g. 250 / 5 =
		// 50, without caching.
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			cachedItemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return cachedItemHeight;
		}
		return getHeight() / visibleItems;
	}

	/**
	 * Counts maximum text length
	 * 
	 * @return the maximum length of text in wheel items
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}

		int adapterLength = adapter.getMaximumLength();
		// A positive getMaximumLength from the adapter replaces the scan of nearby items.
		if (adapterLength > 0) {
			return adapterLength;
		}

		String maxText = null;
		// Without a positive adapter length, scans from currentItem - visibleItems/2 (not below 0)
		// up to but not including currentItem + visibleItems: current 10 with 5 visible scans 8 to
		// 14. It counts characters, not pixels.
		int addItems = visibleItems / 2;
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem
				+ visibleItems, adapter.getCount()); i++) {
			String text = adapter.getItem(i);
			if (text != null && (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}

		return maxText != null ? maxText.length() : 0;
	}

	final void cancelMessages() {
		handler.removeMessages(MESSAGE_SCROLL);
		handler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * Justifies wheel
	 */
	final void justify() {
		if (adapter == null) {
			return;
		}
		// The snap scroll starts from 0, so the last offset is reset.
		lastScrollOffset = 0;
		int offset = scrollOffset;

		int itemHeight = getItemHeight();
		boolean needToIncrease = offset > 0 ? currentItem < adapter.getCount()
				: currentItem > 0;
		// Past half an item the offset becomes the distance to the neighbour: item height 40 and
		// offset 25 gives 25 - 41 = -16. Within 1px it finishes at once; otherwise the scroller
		// runs 400 ms.
		if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
			if (offset < 0)
				offset += itemHeight + 1;
			else
				offset -= itemHeight + 1;
		}
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	/**
	 * Sets next message to be handled
	 * 
	 * @param message
	 *            the message
	 */
	final void setNextMessage(int message) {
		// Cancels both pending kinds first so only one scroll or justify message is queued.
		cancelMessages();
		handler.sendEmptyMessage(message);
	}

	void finishScrolling() {
		// Listeners are told before the flag clears; clearLayouts then drops the offset so the
		// current item is redrawn in selectedLayout.
		if (scrolling) {
			notifyScrollingFinished();
			scrolling = false;
		}

		clearLayouts();

		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	public void setCurrentItem(int item, boolean animated) {
		// Empty adapters and, unless cyclic, out-of-range items are ignored; cyclic wraps, so with
		// 10 items -1 becomes 9 and 23 becomes 3.
		if (adapter == null || adapter.getCount() == 0) {
			return; // throw?
		}

		if (item < 0 || item >= adapter.getCount()) {
			if (cyclic) {
				while (item < 0) {
					item += adapter.getCount();
				}
				item %= adapter.getCount();
			} else {
				return; // throw?
			}
		}
		if (item != currentItem) {
			if (animated) {
				scrollToItem(item - currentItem, 400);
			} else {
				// Listeners run after currentItem is updated, and no event fires when the item is
				// unchanged.
				clearLayouts();
				int old = currentItem;
				currentItem = item;

				notifyChanged(old, currentItem);

				invalidate();
			}
		}
	}

	/**
	 * Sets the desired visible items count.
	 * 
	 * @param count
	 *            the desired visible items count. Default value is 5.
	 */
	public void setVisibleItems(int count) {
		// Layouts are not cleared here, so an existing itemsLayout keeps its old line count until
		// the next clearLayouts.
		visibleItems = count;
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
		clearLayouts();
	}
}
