/*
 * ScrollView with a pull-to-refresh head and a scrolled-to-bottom callback. The constructor wraps
 * a measured head in a vertical layout that becomes the only direct child and hides the head with
 * a negative top padding equal to its height; the addView overrides put other content into that
 * wrapper, below the head. While pulling is enabled, onTouchEvent moves a state machine (3 hidden,
 * 1 pulling, 0 release to refresh, 2 refreshing) using the drag distance divided by 3. Releasing
 * in state 0 starts a refresh and calls the listener, and only onRefreshComplete hides the head
 * afterwards. onInterceptTouchEvent leaves mostly horizontal moves to the children.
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

/**
 * 带有下拉刷新效果的ScrollView
 */
public class MyScrollView extends ScrollView {

	private LinearLayout headWrapper;//头部包裹容器
	RelativeLayout headContentLayout;//刷新箭头图片所在的容器
	public LinearLayout footView;//加载更多容器
	private LinearLayout headView;//头部包含的弹性View
	private ImageView arrowImage;//刷新箭头图片控件
	private ProgressBar progressBar;//刷新进度控件
	
	private int headHeight;//头部弹性View的高度
	private int headWidth;//头部弹性View的宽度
	private Context context;
	private OnActionListener refreshListener;//刷新事件监听器
	private OnScrolledToBottomListener scrollListener;//滚动事件监听器
	
	private boolean pullEnabled;//是否允许下拉刷新
	private boolean touchStarted;//是否用户已按下，将要执行滑动操作
	private int touchStartY;//记录用户滑动时y的坐标
	private float downX;//记录用户初次点击时x的坐标，用于判断是否执行上下滑动
	private float downY;//记录用户初次点击时y的坐标
	private int state;//下拉刷新状态：0 松开刷新，1 下拉中，2 刷新中，3 收起
	private boolean consumeTouch;//是否屏蔽滑动触摸事件
	private boolean readyToRefresh;//是否允许释放刷新
	
	//筑基箭头动画资源
	private int[] loadingFrames = new int[] {
			R.drawable.loading_1,
			R.drawable.loading_2,
			R.drawable.loading_3,
			R.drawable.loading_4,
			R.drawable.loading_5,
			R.drawable.loading_6,
			R.drawable.loading_7,
			R.drawable.loading_8,
			R.drawable.loading_9,
			R.drawable.loading_10,
			R.drawable.loading_11,
			R.drawable.loading_12
	};
	
	//滑动多少距离，改变一帧动画图片，默认15dp
	private int frameStep = 60;

	boolean pendingFlag = false;
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHead(context);
		this.context=context;
	}

	
	/**
	 * 改变当前下拉刷新状态，主要改变显示的图片
	 */
	private void updateHeadState() {


		// State 2 pins the head fully open with zero padding, and state 3 hides it again and
		// resets the arrow to its first frame. States 0 and 1 only swap the arrow and the spinner,
		// because onTouchEvent sets their padding.
		switch(state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			// Falling back from ready into pulling withdraws the earlier readiness to refresh.
			if (readyToRefresh) {
				readyToRefresh = false;
			}

			break;
		case 2:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
			break;
		case 3:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.loading_1);
		}
	}

	/**
	 * 根据偏移量决定当前箭头动画播放的帧
	 * @param distance 偏移值
	 */
	private void updateArrowFrame(int distance) {
		if(distance<0){
			return;
		}else{
			// One frame per frameStep pixels of drag, capped at the last frame. Example: with
			// frameStep 45 px, a 200 px drag gives index 4 and shows loadingFrames[3]; indexes 0
			// and 1 both show loadingFrames[0], and 12 or more show loadingFrames[11].
			int frameIndex = distance / frameStep;

			if(frameIndex > 12) {
				arrowImage.setImageResource(loadingFrames[11]);
			} else if(frameIndex == 0) {
				arrowImage.setImageResource(loadingFrames[0]);
			} else {
				arrowImage.setImageResource(loadingFrames[frameIndex - 1]);
			}
		}
	}

	/**
	 * 初始化Head，向当前容器加入包裹容器和弹性View，然后初始化成员变量，完成后效果是头部刚好看不见。
	 * @param context
	 */
	private void initHead(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		headWrapper = new LinearLayout(context);
		headWrapper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		headWrapper.setOrientation(LinearLayout.VERTICAL);

		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
		headContentLayout = (RelativeLayout) headView.findViewById(R.id.head_contentLayout);
		arrowImage = (ImageView) headView.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headView.findViewById(R.id.pull_to_refresh_progress);

		// Measured by hand because no layout pass has run yet in the constructor, and the hiding
		// padding needs the measured height.
		measureView(headView);

		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		Log.i("size","width:" + headWidth + " height:" + headHeight);

		headWrapper.addView(headView);
		// Goes through the addView override, which hands the wrapper itself to ScrollView as its
		// single child.
		addView(headWrapper);

		state = 3;
		pullEnabled = false;
		consumeTouch = false;
		// Replaces the 60 px default with 15 dp converted to pixels for this screen.
		frameStep = CommonUtil.dpToPx(context, 15.0F);
	}

	/**
	 * 初始化Head View的宽高
	 * @param child
	 */
	private void measureView (View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The head has no parent yet, so it is measured against a zero, unspecified parent spec;
		// only a positive layout height is forced exactly, and any other height lets the content
		// decide.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 判断是否为横向滑动（与水平方向夹角小于40度）
	 * @param upX touch结束时x的坐标
	 * @param upY touch结束时y的坐标
	 * @return
	 */
	private boolean isHorizontalScroll(float upX, float upY) {
		boolean horizontal = false;
		float xDistance = downX - upX;
		float yDistance = downY - upY;
		if(xDistance!=0){
			// Angle of the move from the horizontal, in degrees. Example: 10 px across and 5 px
			// down gives atan(0.5) = 26.6, so the move is horizontal; a move with no x change
			// counts as vertical.
			horizontal = Math.atan(Math.abs(yDistance) / Math.abs(xDistance)) * (180 / Math.PI) < 40;

		}
		return horizontal;
	}

	private void notifyRefresh() {
		if(refreshListener!=null) {
			refreshListener.onAction();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Each move is compared with the previous event, not with the first down, because
			// downX and downY are replaced right after.
			boolean horizontal = isHorizontalScroll(ev.getX(), ev.getY());
			downX = ev.getX();
			downY = ev.getY();
			if(horizontal) {//横向滑动
				// Not intercepting lets a child that scrolls sideways keep the gesture.
				return false;
			}
		} 
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// At the bottom, the visible height plus the scroll offset reaches the full content range;
		// the callback fires on every scroll change while there, not just once.
		if(scrollListener!=null && ((getHeight() + t) >= computeVerticalScrollRange())) {
			scrollListener.onScrolledToBottom(true);
			Log.d("ElasticScrollView", "------滚动到最下方------");
		}

	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		
		// With pulling disabled the view behaves as a plain ScrollView.
		if(!pullEnabled) {
			result = super.onTouchEvent(ev);
			return result;
		}

		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull only starts from the top of the content.
			if(getScrollY() == 0 && !touchStarted) {
				touchStarted = true;
				touchStartY = (int)ev.getY();
			}
			break;

		case MotionEvent.ACTION_UP:
			// A release during a refresh changes nothing. A release while pulling short of the
			// threshold hides the head, and one past the threshold enters refreshing.
			if((state != 2) && (state != 4)) {
				if(state == 3) {
				}
				if(state == 1) {
					state = 3;
					updateHeadState();
				}
				if(state == 0) {
					state = 2;
					updateHeadState();
					notifyRefresh();
				}
			}
			touchStarted = false;
			readyToRefresh = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int moveY = (int)ev.getY();

			// Tracking can also begin in the middle of a gesture, once scrolling reaches the top,
			// with the start taken at the current finger position.
			if(!touchStarted && getScrollY() == 0) {
				touchStarted = true;
				touchStartY = moveY;
			}

			updateArrowFrame(moveY - touchStartY);

			// During a refresh the head stays fixed, and moves that never reached the top are left
			// to the scroll view.
			if((state == 2) || (!touchStarted) || (state == 4)) {
				break;
			}

			if(state == 0) {
				consumeTouch = true;

				// The drag is damped by 3 against headHeight. Example: with headHeight 150,
				// reaching state 0 takes 450 px of drag; a smaller positive drag stays in pulling,
				// and dragging above the start hides the head.
				if((moveY - touchStartY)/3 < headHeight && (moveY - touchStartY) > 0) {
					state = 1;
					updateHeadState();
				} else if((moveY - touchStartY) <= 0) {
					state = 3;
					updateHeadState();
				}
			}

			if(state == 1) {
				consumeTouch = true;

				if((moveY - touchStartY)/3 >= headHeight) {
					state = 0;
					readyToRefresh = true;
					updateHeadState();
				} else if((moveY - touchStartY) <= 0) {
					state = 3;
					updateHeadState();
				}
			}

			// A downward drag from the hidden state starts pulling.
			if(state == 3 && (moveY - touchStartY) > 0) {
				state = 1;
				updateHeadState();
			}

			if(state == 1) {
				// The head is revealed by a third of the drag: 300 px with headHeight 150 gives
				// padding -50, which shows 100 px of it.
				headView.setPadding(0, -1 * headHeight + (moveY - touchStartY)/3, 0, 0);
			}

			if(state == 0) {
				// Past the threshold the padding turns positive and pushes the head lower than its
				// own height: a 600 px drag gives 50.
				headView.setPadding(0, (moveY - touchStartY)/3 - headHeight, 0, 0);
			}

			// While the head is being dragged the event is consumed here, so the content does not
			// scroll at the same time; the flag is then cleared for the next move.
			if(consumeTouch) {
				consumeTouch = false;
				return result;
			}
		}

		result = super.onTouchEvent(ev);
		return result;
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

	/**
	 * Children inflated from a layout arrive through this overload with their params, and they go
	 * into the wrapper as well.
	 */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		headWrapper.addView(child, params);
	}

	public void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}

	public void setRefreshListener(OnActionListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setScrollListener(OnScrolledToBottomListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Ends a refresh: the head hides again and the next pull may start another.
	 */
	public void onRefreshComplete() {
		state = 3;
		updateHeadState();
	}

	
	/**
	 * Does nothing while footView is unset; the field is public, so callers assign it.
	 */
	public void setFootViewVisit(int visibility){
		if(footView!=null){
			footView.setVisibility(visibility);
		}
	}
	
}
