/*
 * Lays adapter items left to right in one row and scrolls them sideways. Each layout pass takes
 * the target offset nextX from a running fling, or keeps it, and clamps it to 0..maxX. It then
 * drops children that left the screen into the recycled queue, adds adapter views at either edge
 * (reusing recycled ones) and places every child starting at displayOffset. Touches reach a
 * gesture detector whose listener calls handleDown and handleFling, and a fling starts the
 * scroller and requests layout.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out in one row that scrolls sideways; only the visible items have views, and views
 * that scroll out are reused.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * Adapter position just left of the first child; -1 means item 0 is the first shown.
	 */
	int leftViewIndex = -1;
	/**
	 * Adapter position just right of the last child, so the next one added on the right.
	 */
	private int rightViewIndex = 0;
	/**
	 * Scroll offset the children are currently laid out for; nextX is the offset the next layout
	 * moves to.
	 */
	private int currentX;
	int nextX;
	/**
	 * Unbounded until the last adapter item is added, which sets the real limit.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child in px, zero or negative.
	 */
	private int displayOffset = 0;
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final HorizontalListViewDataObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		bindAdapter(adapter);
	}

	/**
	 * Moves the observer from the old adapter to the new one, then reset drops the children and
	 * the scroll state.
	 */
	public void bindAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Returns to the unscrolled start; synchronized like onLayout and the fling step, which touch
	 * the same scroller and offsets.
	 */
	synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasure(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout adds without requesting another layout from inside onLayout; -1 appends
		// and 0 prepends.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// After a data change the children are rebuilt but the offset is kept: reset zeroes
		// currentX, and nextX = oldX makes this pass fill from item 0 and shift by -oldX. With
		// oldX 300 and width 480, items are added until their right edge reaches 780, then moved
		// 300 px left.
		if (dataChanged) {
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		// A running fling supplies the new offset.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Reaching either end stops the fling.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move. With currentX 100 and nextX 160, dx is -60 and the
		// children shift 60 px left. Removal runs first, so fill sees the remaining edges and can
		// reuse the freed views; positioning runs last, after both have adjusted displayOffset.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// While the scroller still runs, a runnable is posted for the next step.
		if (!scroller.isFinished()) {
			post(new HorizontalListViewLayoutRunnable(this));
		}
	}

	/**
	 * Edges are read before the shift, so dx is added before comparing with the screen. The right
	 * loop appends until the shifted right edge reaches the width or the adapter runs out. The
	 * left loop prepends while a gap remains and moves displayOffset left by each new width.
	 */
	private void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int rightEdge = last == null ? 0 : last.getRight();
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, recycled.poll(), this);
			addAndMeasure(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Adding the last item fixes the limit: with currentX 0, content 1000 px wide and
				// width 480, maxX is 520; content narrower than the view gives 0.
				maxX = currentX + rightEdge - getWidth();
				if (maxX < 0) {
					maxX = 0;
				}
			}
			rightViewIndex++;
		}
		View first = getChildAt(0);
		int leftEdge = first == null ? 0 : first.getLeft();
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, recycled.poll(), this);
			addAndMeasure(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * A child goes once its shifted right edge is at or left of 0, or its shifted left edge is at
	 * or past the width. Dropping one on the left adds its width to displayOffset, so the next
	 * child keeps its place. Dropping one on the right moves rightViewIndex back, so that item is
	 * fetched again later.
	 */
	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * Children are laid edge to edge from displayOffset after it is shifted by dx, each at top 0
	 * and at its measured size.
	 */
	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector is called before the || test, so it sees every event, even ones a child
		// consumed.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	/**
	 * Any touch stops a fling at once; true lets the detector go on to report the fling.
	 */
	boolean handleDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated so a leftward fling raises the offset; the fling starts at nextX
			// and is bounded to 0..maxX. The lock keeps onLayout from reading the scroller
			// mid-change, and requestLayout starts the passes that apply the fling.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
