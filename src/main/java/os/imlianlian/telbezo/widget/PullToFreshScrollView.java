/*
 * Scroll view with a pull-down refresh header. Its single child is a vertical wrapper holding the
 * header followed by all other content, and the header is hidden with a top padding of minus its
 * measured height. While refreshable, touch moves at scroll position 0 drive a state machine from
 * done to pull to release. These moves slide the header in at a third of the finger's travel and
 * animate a 12-frame arrow. Lifting in the release state starts refreshing and calls the action
 * listener, and onRefreshComplete hides the header again. A separate listener hears each scroll
 * that reaches the bottom.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class PullToFreshScrollView extends ScrollView {

	/**
	 * State codes stored in state; updateHeadState turns each one into header visibility and
	 * padding.
	 */
	private final static int STATE_RELEASE_TO_REFRESH = 0;
	private final static int STATE_PULL_TO_REFRESH = 1;
	private final static int STATE_REFRESHING = 2;
	private final static int STATE_DONE = 3;
	private final static int STATE_FOOT_LOADING = 4;
	RelativeLayout headContent;
	public LinearLayout footView;
	private LinearLayout headWrapper;
	private LinearLayout headView;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private int headWidth;
	private int headHeight;
	private int startY;
	private int state;

	private boolean releasedAtTop;
	private boolean touching;

	private boolean refreshable;
	private boolean consumed;

	private OnActionListener2 actionListener;
	private OnReachBottomListener bottomListener;

	private int[] loadingFrames = {
			R.drawable.loading_1,
			R.drawable.loading_2, 
			R.drawable.loading_3,
			R.drawable.loading_4, 
			R.drawable.loading_5,
			R.drawable.loading_6	, 
			R.drawable.loading_7	,
		    R.drawable.loading_8,
		    R.drawable.loading_9,
		    R.drawable.loading_10,
		    R.drawable.loading_11,
		    R.drawable.loading_12		};

	/**
	 * Pixels of drag per arrow frame; initHead replaces this default with 15 dp.
	 */
	private int frameStep = 60;

	boolean footRequested = false;

	private Context context;

	public PullToFreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHead(context);
		this.context = context;
	}

	public PullToFreshScrollView(Context context) {
		super(context);
		initHead(context);
		this.context = context;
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
			// Padding 0 shows the full header while refreshing.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
			break;
		case STATE_DONE:
			// Pushes the header up by its own height so it sits above the visible area.
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.loading_1);
			break;
		}
	}

	// 更新箭头的状态
	private void updateArrow(int moveY) {

		// The frame is drag / frameStep. With frameStep 30, a drag of 95 gives frame 3 and shows
		// loadingFrames[2]. Frames 0 and 1 both show the first image, frame 12 or more shows the
		// last, and a negative drag leaves the image unchanged.
		if (moveY >= 0) {
			int currentFrame;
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
		LayoutInflater inflater = LayoutInflater.from(context);
		headWrapper = new LinearLayout(context);
		headWrapper.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		headWrapper.setOrientation(LinearLayout.VERTICAL);

		headView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_head, null);
		this.headContent = (RelativeLayout) headView
				.findViewById(R.id.head_contentLayout);
		arrowImage = (ImageView) headView
				.findViewById(R.id.pull_to_refresh_image);

		progressBar = (ProgressBar) headView
				.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured by hand before any layout pass, so headHeight is known for the
		// hiding padding.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		Log.i("size", "width:" + headWidth + " height:" + headHeight);
		headWrapper.addView(headView);
		addView(headWrapper);

		state = STATE_DONE;
		refreshable = false;
		consumed = false;

		// frameStep depends on screen density.
		frameStep = CommonUtil.dpToPx(context, 15);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width comes from the layout params measured against an empty parent spec. A positive
		// fixed height is measured exactly; any other height is unspecified, so the header takes
		// its content height.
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
		if (actionListener != null){
			actionListener.onAction();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (bottomListener != null) {
			// The bottom is reached when the visible height plus the scroll offset covers the
			// whole scroll range; this fires on every scroll change at or past that point.
			if (getHeight() + t >= computeVerticalScrollRange()) {
				bottomListener.onReachBottom(true);
				Log.d("ElasticScrollView", "------滚动到最下方------");
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// With refreshing off, the view scrolls normally.
		if (!refreshable)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the press starts with the content at the very top.
			if (getScrollY() == 0 && !touching) {
				touching = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting in the pull state cancels the pull, and lifting in the release state starts
			// a refresh; lifting during a refresh changes nothing.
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
			// Also starts tracking mid-gesture once the content reaches the top, so a scroll back
			// up can turn into a pull.
			if (!touching && getScrollY() == 0) {
				touching = true;
				startY = tempY;
			}
			{
				updateArrow(tempY - startY);
			}
			if (state != STATE_REFRESHING && touching
					&& state != STATE_FOOT_LOADING) {
				if (state == STATE_RELEASE_TO_REFRESH) {
					consumed = true;
					// The drag counts at a third. With headHeight 120, a drag of 360 px or more
					// reaches release, 1 to 359 stays in pull, and 0 or less returns to done.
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
					consumed = true;
					if ((tempY - startY) / 3 >= headHeight) {
						state = STATE_RELEASE_TO_REFRESH;
						releasedAtTop = true;
						updateHeadState();
					} else if (tempY - startY <= 0) {
						state = STATE_DONE;
						updateHeadState();
					}
				}
				// A downward drag from the done state starts a pull.
				if (state == STATE_DONE && tempY - startY > 0) {
					state = STATE_PULL_TO_REFRESH;
					updateHeadState();
				}
				if (state == STATE_PULL_TO_REFRESH) {
					// Top padding grows from -headHeight toward 0 as the drag grows. For example,
					// headHeight 120 and a drag of 300 give -20, so 100 px of the header show.
					headView.setPadding(0, -1 * headHeight
							+ (tempY - startY) / 3, 0, 0);
				}
				if (state == STATE_RELEASE_TO_REFRESH) {
					// Past the threshold the padding turns positive, leaving a gap above the
					// header.
					headView.setPadding(0,
							(tempY - startY) / 3 - headHeight, 0, 0);
				}
				// While a pull is under way the move is consumed and not passed to ScrollView, so
				// the content does not scroll along with the header.
				if (consumed) {
					consumed = false;
					return true;
				}

			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The head wrapper is the scroll view's one direct child, so content put in the view (from a
	 * layout or in code) goes into it, below the head.
	 */
	@Override
	public void addView(View child) {
		if (child == headWrapper) {
			super.addView(child);
		} else {
			headWrapper.addView(child);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Every child added with layout params goes into the wrapper, below the header.
		headWrapper.addView(child, params);
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setActionListener(OnActionListener2 actionListener) {
		this.actionListener = actionListener;
	}

	public void setBottomListener(OnReachBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

	/**
	 * Ends a refresh: the head hides again and the next pull may start another.
	 */
	public void onRefreshComplete() {
		state = STATE_DONE;
		updateHeadState();
	}

	/**
	 * 底部的加载是否可见
	 */
	public void setFootViewVisit(int visibility) {
		if (footView != null) {
			footView.setVisibility(visibility);
		}
	}
}
