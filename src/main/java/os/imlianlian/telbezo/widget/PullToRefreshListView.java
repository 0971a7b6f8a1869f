/*
 * ListView with the same pull-down refresh header, added as a non-selectable list header and
 * hidden by a top padding of minus its measured height. onScroll records the first visible
 * position. Touch moves that start or arrive while position 0 is first visible drive the done,
 * pull, release and refreshing states, slide the header in at a third of the drag and animate a
 * 12-frame arrow. Releasing in the release state calls the refresh listener, and the owner later
 * resets the header through setState. onInterceptTouchEvent lets go of gestures that have
 * travelled more sideways than vertically.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private final static int STATE_RELEASE_TO_REFRESH = 0;
	private final static int STATE_PULL_TO_REFRESH = 1;
	private final static int STATE_REFRESHING = 2;
	private final static int STATE_DONE = 3;
	private final static int STATE_FOOT_LOADING = 4;

	private LayoutInflater inflater;

	private RelativeLayout headContent;
	private LinearLayout headView;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private int headWidth;
	private int headHeight;
	/**
	 * Kept current by onScroll, or set directly with setFistitemIndex; a pull can only begin while
	 * it is 0.
	 */
	private int firstVisibleItem;

	private int startY;
	private int state;

	private boolean releasedAtTop;
	private boolean touching;

	private OnRefreshListener refreshListener;
	private boolean refreshable;

	GestureDetector gestureDetector;
	private Context context;

	/**
	 * Running sums of absolute movement since the last ACTION_DOWN, read by onInterceptTouchEvent.
	 */
	private float totalDy;
	private float totalDx;
	private float lastX;
	private float lastY;

	private int[] loadingFrames = { R.drawable.loading_1, R.drawable.loading_2,
			R.drawable.loading_3, R.drawable.loading_4, R.drawable.loading_5,
			R.drawable.loading_6, R.drawable.loading_7, R.drawable.loading_8,
			R.drawable.loading_9, R.drawable.loading_10,
			R.drawable.loading_11, R.drawable.loading_12 };

	boolean footFlag = false;

	/***
	 * 加载更多所用到的布局
	 */
	public LinearLayout footView;

	/**
	 * Pixels of drag per arrow frame; initHead replaces this default with 15 dp.
	 */
	private int frameStep = 60;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHead(context);
	}

	public PullToRefreshListView(Context context) {
		super(context);
		initHead(context);
	}

	private void updateHeadState() {
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case STATE_PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			if (releasedAtTop) {
				releasedAtTop = false;
			}
			break;
		case STATE_REFRESHING:
			// The full header is shown with its progress bar while refreshing.
			headView.setPadding(0, 0, 0, 0);
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case STATE_DONE:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.loading_1);
			break;
		}
	}

	private void updateArrow(int moveY) {
		int currentFrame;
		if (moveY >= 0) {
			// Same mapping as in the scroll view: drag / frameStep picks the frame. Frames 0 and 1
			// show the first image and 12 or more the last; a negative drag leaves the image as it
			// is.
			currentFrame = moveY / frameStep;
			if (currentFrame > 12) {
				arrowImage.setImageResource(loadingFrames[11]);
			} else if (currentFrame == 0) {
				arrowImage.setImageResource(loadingFrames[0]);
			} else {
				arrowImage.setImageResource(loadingFrames[currentFrame - 1]);
			}
		}
	}

	private void initHead(Context context) {
		this.context = context;
		gestureDetector = new GestureDetector(context,
				new ListScrollGestureListener(this));

		setFadingEdgeLength(0);
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_head, null);
		this.headContent = (RelativeLayout) headView
				.findViewById(R.id.head_contentLayout);
		arrowImage = (ImageView) headView
				.findViewById(R.id.pull_to_refresh_image);

		progressBar = (ProgressBar) headView
				.findViewById(R.id.pull_to_refresh_progress);
		// Measured by hand before layout, so headHeight is known for the hiding padding below.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		Log.v("size", "width:" + headWidth + " height:" + headHeight);
		// As a non-selectable header it becomes list position 0, which the touch code checks
		// through firstVisibleItem.
		addHeaderView(headView, null, false);
		// The list listens to its own scrolling to keep firstVisibleItem current.
		setOnScrollListener(this);

		state = STATE_DONE;
		refreshable = false;

		frameStep = CommonUtil.dpToPx(context, 15);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void notifyRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	public int getState() {
		return state;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();

			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;

			// Once total sideways travel exceeds total vertical travel since the press, the list
			// stops intercepting and leaves the gesture to the touched child. For example, moves
			// of (10, 4) then (8, 9) sum to 18 across and 13 down.
			if (totalDx > totalDy)
				return false;
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (refreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only when the press starts with position 0, the header row, as
				// the first visible item.
				if (firstVisibleItem == 0 && !touching) {
					touching = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting in the pull state hides the header again; lifting in the release state
				// starts refreshing and notifies the listener once.
				if (state != STATE_REFRESHING && state != STATE_FOOT_LOADING) {
					if (state == STATE_DONE) {
						// do nothing
					}
					if (state == STATE_PULL_TO_REFRESH) {
						state = STATE_DONE;
						updateHeadState();
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						state = STATE_REFRESHING;
						updateHeadState();
						notifyRefresh();
					}
				}
				touching = false;
				releasedAtTop = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// Tracking can also begin during a move once the list has scrolled back to
				// position 0.
				if (!touching && firstVisibleItem == 0) {
					touching = true;
					startY = tempY;
				}
				{
					updateArrow(tempY - startY);
				}
				if (state != STATE_REFRESHING && touching
						&& state != STATE_FOOT_LOADING) {
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Keeps the list at its first row while the header is being pulled.
						setSelection(0);
						// With headHeight 120, a drag of 360 px or more reaches release, 1 to 359
						// stays in pull, and 0 or less returns to done.
						if ((tempY - startY) / 3 < headHeight
								&& (tempY - startY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeadState();
						} else if (tempY - startY <= 0) {
							state = STATE_DONE;
							updateHeadState();
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						setSelection(0);
						if ((tempY - startY) / 3 >= headHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							releasedAtTop = true;
							updateHeadState();
						} else if (tempY - startY <= 0) {
							state = STATE_DONE;
							updateHeadState();
						}
					}
					if (state == STATE_DONE && tempY - startY > 0) {
						state = STATE_PULL_TO_REFRESH;
						updateHeadState();
					}
					if (state == STATE_PULL_TO_REFRESH) {
						// Top padding moves from -headHeight toward 0 by a third of the drag; e.g.
						// headHeight 120 and a drag of 300 give -20.
						headView.setPadding(0, -1 * headHeight
								+ (tempY - startY) / 3, 0, 0);
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						headView.setPadding(0,
								(tempY - startY) / 3 - headHeight, 0, 0);
					}
				}
				break;
			}
		}
		// Unlike the scroll view version, every event here also reaches ListView's own handling.
		return super.onTouchEvent(event);
	}

	public void setFistitemIndex(int firstItemIndex) {
		// Overrides the value onScroll keeps; the next onScroll call replaces it again.
		firstVisibleItem = firstItemIndex;
	}

	/**
	 * 底部的加载是否可见
	 */
	public void setFootViewVisit(int visibility) {
		if (footView != null) {
			footView.setVisibility(visibility);
		}
	}

	public void setHeadBackground(int bgId) {
		headContent.setBackgroundResource(bgId);
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Stores the value and shows it in the header at once; STATE_DONE ends a refresh.
	 */
	public void setState(int state) {
		this.state = state;
		updateHeadState();
	}
}
