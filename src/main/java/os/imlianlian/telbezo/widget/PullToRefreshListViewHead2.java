/*
 * Works the same way as the other pull-to-refresh ListView, with a header hidden by negative
 * padding, a drag distance divided by three, the same 3/1/0/2 states, and onRefreshComplete to
 * close. Releasing past the threshold calls OnHeadEventListener.onHeadEvent instead. It also adds
 * scoLength, a running sum of drag offsets taken while the last row is off screen. In state 3 that
 * sum decides whether a downward drag may open the header, and it is reset to 0 when the header
 * opens.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class PullToRefreshListViewHead2 extends ListView  implements AbsListView.OnScrollListener {

	LayoutInflater inflater;
	GestureDetector gestureDetector;
	int downX;
	
	/**
	 * Y where the current drag began; pull distances and scoLength additions are measured from it.
	 */
	private int downY;
	private int firstVisibleItem;
	private boolean isDragging;
	private OnHeadEventListener refreshCallback;
	private boolean needRefresh;
	private View headerView;
	private int[] loadingImages = {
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
	/**
	 * Raw travel in pixels per loading frame; init replaces this 60 with 15dp converted to pixels.
	 */
	private int stepHeight = 60;
	private RelativeLayout headLayout;		//下拉刷新Head视图
	public LinearLayout footView;			//列表Foot底部
	private ProgressBar progressBar;		//下拉刷新进度条
	private ImageView arrowImage;		//下拉刷新图标
	/**
	 * Measured header height; minus this value as top padding hides the header.
	 */
	private int headHeight;
	private int state;		//0 可松开刷新, 1 下拉中, 2 刷新中, 3 刷新完成
	/**
	 * Adds the full offset from downY on each MOVE, not the change since the last event. Moves at
	 * 10, 20 and 30px past downY add 60 in total. It can also be read and set from outside.
	 */
	private int scoLength=0;
	private boolean refreshEnabled; 	//是否支持下拉刷新
	private Context context;
	
	public PullToRefreshListViewHead2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Applies the visuals for the current state, so state is assigned first. State 2 opens the
	 * header with padding 0, state 3 hides it and resets the image, and states 0 and 1 only switch
	 * visibility.
	 */
	private void updateHeaderState() {
		switch (state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (needRefresh) {
				needRefresh = false;
			} 
			break;	
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
			break;

		case 3:
			headerView.setPadding(0, -1 * headHeight, 0, 0);
			headerView.invalidate();
			progressBar.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.loading_1);
			break;	
		}
	}
		
	/**
	 * With stepHeight 45 and a distance of 200, loc is 4 and loadingImages[3] is shown. A loc of 0
	 * or 1 shows the first frame, 12 or more shows the last, and a negative distance changes
	 * nothing.
	 */
	private void updateArrow(int paddingTop) {
		if (paddingTop >= 0) {
			int loc = paddingTop / stepHeight;
			if (loc > 12) {
				arrowImage.setImageResource(loadingImages[11]);
			} else {
				if (loc == 0) {
					arrowImage.setImageResource(loadingImages[0]);
				} else {
					arrowImage.setImageResource(loadingImages[loc - 1]);
				}
			}
		}	
	}

	private void init (final Context context) {
		this.context = context;
		gestureDetector = new GestureDetector(context, new Head2ScrollGestureListener(this));
		setFadingEdgeLength(0);
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_to_refresh_head, null);
		headLayout = (RelativeLayout) headerView.findViewById(R.id.head_contentLayout);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		// Measured before it is attached, so that its height can hide it behind a negative top padding.
		headerView.measure(0, 0);
		headHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headHeight, 0, 0);
		// Non-selectable header, so it is list position 0 and the first data row is position 1.
		addHeaderView(headerView, null, false);
		this.setOnScrollListener(this);
		// Starts hidden, with refresh off until setRefreshEnabled(true).
		state = 3;
		refreshEnabled = false;
		stepHeight = CommonUtil.dpToPx(context, 15f);
	}
	
	private void notifyRefresh() {
		if (refreshCallback != null) {
			refreshCallback.onHeadEvent();;
		}
	}
	
	public int getScoLength() {
		return scoLength;
	}

	public void setScoLength(int scoLength) {
		this.scoLength = scoLength;
	}

	/**
	 * Claims the gesture only if ListView would and the finger has strayed no more than 100px
	 * sideways from the down point.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean middleEvent = true;
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float xDis = ev.getX() - downX;
			if (Math.abs(xDis) > 100) {
				middleEvent = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			float xDis1 = ev.getX() - downX;
			if (Math.abs(xDis1) > 100) {
				middleEvent = false;
			}
			break;
		}
		boolean intercepted = super.onInterceptTouchEvent(ev);
		if (intercepted && middleEvent) {
			return true;
		}
		return false; 
	}


	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 主要对下拉刷新的实现
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		// With refresh off, the list behaves as a plain ListView.
		if (!refreshEnabled) {
			return  super.onTouchEvent(event);
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0 && !isDragging) {
				isDragging = true;
				downY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A short pull collapses back to 3, and a pull past the threshold switches to
			// refreshing and fires onHeadEvent. The ordering keeps a collapse from also triggering
			// a refresh.
			if (state != 2 && state != 4) {
				if (state == 3) {
					
				}
				if (state == 1) {
					state = 3;
					updateHeaderState();
				}
				if (state == 0) {
					state = 2;						
					updateHeaderState();
					notifyRefresh();			
				} 
			}
			isDragging = false;
			needRefresh = false;	
		
			break;			
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			if (!isDragging && firstVisibleItem == 0) {
				isDragging = true;
				downY = tempY;
			}
			//未滑到底部时累计滑动距离
			if(getLastVisiblePosition() != getAdapter().getCount() - 1){
				 scoLength +=(tempY - downY);
			 }
			Log.i("----listview",scoLength + " ------------------mScolLength");
			updateArrow(tempY - downY);
			// Checks run in order 0, 1, 3, then padding, so one MOVE can leave state 3 and get its
			// padding in the same pass. With headHeight 150 and a travel of 300, the padding
			// becomes -50.
			if (state != 2 && isDragging && state != 4) {
				if (state == 0) {						
					// Holds the list at its top while the header is being pulled.
					setSelection(0);										
					//如果在进行反方向滑动时，判断已经滑回初始化位置则修改状态
					if (((tempY - downY) / 3 < headHeight) && (tempY - downY) > 0 ) {
						state = 1;
						updateHeaderState();
					} else if (tempY - downY <= 0) {
						state = 3;
						updateHeaderState();
					}
				}
				
				if (state == 1) {				
					setSelection(0);										
					//拉动距离触发刷新距离
					if ((tempY - downY) / 3 >= headHeight) {
						state = 0;	
						needRefresh = true;
						updateHeaderState();
					} else if (tempY - downY <= 0) {
						state = 3;
						updateHeaderState();
					}
				}
				
				// Here scoLength gates the header. A negative sum blocks it unless the first
				// visible position is 1, and break then skips the padding below, though super
				// still receives the event. The else-if reads as scoLength >= 0, or scoLength
				// below -1000 with position 1. So -1200 at position 1 resets the sum and opens the
				// header, while -300 at position 1 leaves the state at 3.
				if (state == 3   ) {
					Log.i("----listview",scoLength + "------------------mScolLength");
					if(scoLength < 0 && (getFirstVisiblePosition() != 1)){
						break;
					} else if (scoLength >= 0 || scoLength < -1000 && getFirstVisiblePosition() == 1) {
						scoLength = 0;
						state = 1;	
						updateHeaderState();
					}
				}
				//触发刷新框的距离
				if (state == 1) {
					// The header shows a third of the finger travel.
					headerView.setPadding(0, -1 * headHeight
							+ (tempY - downY) / 3, 0, 0);								
				}
				//设置触发刷新框显示出来
				if (state == 0) {								
					// Same formula as in state 1, so the header can push down past its full
					// height.
					headerView.setPadding(0, (tempY - downY) / 3 - headHeight, 0, 0);
				}			
			}
			break;
		}
		// ListView always gets the event too, so ordinary scrolling continues.
		return super.onTouchEvent(event);
	}

	public void setFistitemIndex(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}
	
	public void setFootViewVisit(int goneOrVisit){
		footView.setVisibility(goneOrVisit);
	}
	
	public void setHeadBackground(int resId){
		headLayout.setBackgroundResource(resId);
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}

	public void setRefreshCallback(OnHeadEventListener refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	/**
	 * Ends a refresh: the header hides again and the next pull may start another.
	 */
	public void onRefreshComplete() {
		state = 3;
		updateHeaderState();
	}
}
