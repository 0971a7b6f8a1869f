/*
 * Status moves from INIT to PREPARE when a pull leaves the top, to LOADING when a refresh starts,
 * to COMPLETE after refreshComplete(), and back to INIT once the header returns to offset 0.
 * Listeners in uiHandlers hear each step. RefreshPositionTracker holds the touch state and the
 * current offset. movePos is the only place that changes that offset and shifts the views, whether
 * driven by the finger or by the scrollStep animation. ptrHandler can refuse pulls and receives
 * onRefreshBegin.
 */
package os.imlianlian.telbezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pull-to-refresh container: a header above one content view. Pulling the content down past the
 * refresh offset and letting go starts the PtrHandler's refresh; refreshComplete() closes the
 * header again.
 */
public class PtrFrameLayout extends ViewGroup {

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    /**
     * Only movePos, startRefresh, autoRefresh, refreshComplete and notifyResetAtTop change this.
     */
    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final RefreshListenerChain uiHandlers = RefreshListenerChain.create();
    private final RefreshPositionTracker tracker = new RefreshPositionTracker();

    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh = false;
    private boolean keepHeaderWhenRefresh = true;

    private Scroller scroller;
    /**
     * Animates by hand: every 10 ms it moves by the gap between the scroller's y and the current
     * offset. When the scroller finishes, it runs the reset check.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) {
                onScrollFinish();
                return;
            }
            movePos(scroller.getCurrY() - tracker.getCurrentPos());
            postDelayed(this, 10);
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    /**
     * The header always sits at index 0. headerView is set before addView so that onViewAdded does
     * not take it as content.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView && contentView == null) {
            contentView = child;
        }
    }

    public void addPtrUIHandler(RefreshStatusListener listener) {
        RefreshListenerChain.addToChain(uiHandlers, listener);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public int getOffsetToRefresh() {
        return tracker.getOffsetToRefresh();
    }

    public void setResistance(float resistance) {
        tracker.setResistance(resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        tracker.setHeaderRatio(ratio);
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    /**
     * true refreshes as soon as the pull passes the refresh offset, false only on release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        keepHeaderWhenRefresh = keepOrNot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        if (headerView != null) {
            // The header height goes to the tracker on every measure pass, so a header that
            // changes size is picked up.
            tracker.setHeaderHeight(headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = tracker.getCurrentPos();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            // The header sits just above the content, and both move down by the offset. For
            // example, a 100-pixel header at offset 40 has its top at -60 and the content starts
            // at 40, plus padding.
            int headerTop = top + offset - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(),
                    headerTop + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            contentView.layout(left, top + offset, left + contentView.getMeasuredWidth(),
                    top + offset + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                tracker.onPress(e.getX(), e.getY());
                removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                super.dispatchTouchEvent(e);
                // Returns true after passing the down event to the children, so this view keeps
                // receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                tracker.moveTo(e.getX(), e.getY());
                float offsetY = tracker.getOffsetY();
                boolean moveDown = offsetY > 0;
                // A downward pull that the handler refuses, for example while the content is not
                // at its top, goes to the children so they can scroll.
                if (moveDown && ptrHandler != null
                        && !ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                    return super.dispatchTouchEvent(e);
                }
                // When the tracker reports isPulledDown, moves in either direction go to movePos,
                // so the finger can push the header back up. Otherwise an upward move falls
                // through to the children.
                if (moveDown || tracker.isPulledDown()) {
                    movePos(offsetY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.stopTouching();
                if (tracker.isPulledDown()) {
                    onRelease();
                    if (tracker.hasMoved()) {
                        // the children see the gesture cancelled, not a tap
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void movePos(float delta) {
        // The offset never goes below 0. For example, at 30 a delta of -50 lands on 0, a change of
        // -30.
        int to = Math.max(0, tracker.getCurrentPos() + (int) delta);
        int change = to - tracker.getCurrentPos();
        if (change == 0) {
            return;
        }
        tracker.setCurrentPos(to);
        if (tracker.isPullingFromTop() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            uiHandlers.onUIRefreshPrepare(this);
        }
        // With pullToRefresh on, the refresh starts mid-pull at the refresh height instead of on
        // release.
        if (status == PTR_STATUS_PREPARE && tracker.isTouching() && pullToRefresh
                && tracker.isOverRefreshHeight()) {
            startRefresh();
        }
        // The views are shifted in place rather than laid out again. onLayout uses the same
        // offset, so the two stay in agreement.
        headerView.offsetTopAndBottom(change);
        contentView.offsetTopAndBottom(change);
        invalidate();
        if (uiHandlers.hasListener()) {
            uiHandlers.onUIPositionChanged(this, tracker.isTouching(), status, tracker);
        }
        notifyResetAtTop();
    }

    private void onRelease() {
        // If the pull went far enough, a refresh starts. While loading, the header either closes
        // (when it is not kept) or settles at the refresh offset when isOverCustomOffset holds. In
        // any other state the header closes, more slowly after a completed refresh.
        if (status == PTR_STATUS_PREPARE && tracker.isOverRefreshHeight()) {
            startRefresh();
        }
        if (status == PTR_STATUS_LOADING) {
            if (!keepHeaderWhenRefresh) {
                scrollToPos(0, durationToCloseHeader);
            } else if (tracker.isOverCustomOffset()) {
                scrollToPos(tracker.getRefreshOffset(), durationToClose);
            }
        } else {
            scrollToPos(0, status == PTR_STATUS_COMPLETE ? durationToCloseHeader : durationToClose);
        }
    }

    private void startRefresh() {
        // The status changes before listeners and handler are called, so a refreshComplete made
        // from inside onRefreshBegin is accepted.
        status = PTR_STATUS_LOADING;
        uiHandlers.onUIRefreshBegin(this);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Starts a refresh as a pull would, and shows the header while it runs.
     */
    public void autoRefresh() {
        // Ignored unless the frame is idle, so it cannot interrupt a pull or a refresh that is
        // running.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        uiHandlers.onUIRefreshPrepare(this);
        startRefresh();
        scrollToPos(keepHeaderWhenRefresh ? tracker.getRefreshOffset() : 0, durationToClose);
    }

    /**
     * Ends the running refresh and closes the header.
     */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        uiHandlers.onUIRefreshComplete(this);
        // While a finger is down the header stays open. The later release closes it through the
        // COMPLETE branch of onRelease.
        if (!tracker.isTouching()) {
            scrollToPos(0, durationToCloseHeader);
        }
    }

    private void scrollToPos(int to, int duration) {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        // Read after the old animation is stopped. An animation to the current position ends at
        // once.
        int from = tracker.getCurrentPos();
        if (from == to) {
            onScrollFinish();
            return;
        }
        scroller.startScroll(0, from, 0, to - from, duration);
        postDelayed(scrollStep, 10);
    }

    private void onScrollFinish() {
        notifyResetAtTop();
    }

    private void notifyResetAtTop() {
        // Only a frame at offset 0 in PREPARE or COMPLETE resets; LOADING stays until
        // refreshComplete is called.
        if (tracker.isAtStart() && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            uiHandlers.onUIReset(this);
        }
    }
}
