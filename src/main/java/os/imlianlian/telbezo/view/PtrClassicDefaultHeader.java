/*
 * Pull-to-refresh header that reacts to the frame's callbacks. It inflates its layout into itself,
 * shows the progress view at creation, on reset and when a refresh begins, and sets a hint text
 * while the user pulls. onUIPositionChanged compares the tracker's current position with the
 * frame's refresh offset to choose that text.
 */
package os.imlianlian.telbezo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.Styleable;

public  class PtrClassicDefaultHeader extends FrameLayout implements RefreshStatusListener {

    private TextView updatedAtView;
    private View progressView;

    // config
    private int rotateAniTime = 150;

 

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        initView(null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void showProgress() {
        resetState();
        progressView.setVisibility(VISIBLE);
    }

    private void resetState() {
    }

    @SuppressLint("Recycle")
	protected void initView(AttributeSet attrs) {
        // With null attrs, as the one-argument constructor passes, the index-0 attribute is absent
        // and the default 150 stays.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, Styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            rotateAniTime = arr.getInt(0, rotateAniTime);
        }

        // Inflating with this as root attaches the layout to this FrameLayout, so the following
        // lookups search the header itself.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_head, this);
        updatedAtView = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
        updatedAtView.setVisibility(View.VISIBLE);
        progressView = header.findViewById(R.id.pull_to_refresh_progress);

        showProgress();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showProgress();
    }

    @Override
    public void onUIPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshPositionTracker tracker) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = tracker.getCurrentPos();
 
       
        if (isUnderTouch) {
            // While touching, a position below the refresh offset shows the pull hint, e.g. offset
            // 120 and position 80 shows it while position 130 clears it; after release the text is
            // cleared.
            if (currentPos < mOffsetToRefresh) {
                 
            	updatedAtView.setText("下拉即将刷新");
            } else {
            	updatedAtView.setText("");
            }
        } else {
        	updatedAtView.setText("");
        }
    }

 

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        resetState();
        progressView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        resetState();
    }

	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Specify the rotate time for the image in loading view, if necessary
     */
    public void setRotateAniTime(int time) {
        // Zero and an unchanged value are ignored; any other value, negatives included, replaces
        // the current time.
        if (time == rotateAniTime || time == 0) {
            return;
        }
        rotateAniTime = time;
    }

}
