/*
 * Tracks the vertical pull distance of a pull-to-refresh view and answers threshold questions
 * about it. setCurrentPos shifts the old value into lastPos before storing the new one, so the
 * "just reached" and "from top" checks compare two consecutive updates. The refresh threshold
 * offsetToRefresh is kept as headerRatio times headerHeight and recomputed when the height or
 * ratio changes. Touch input goes through onPress and moveTo, which store finger deltas with the
 * vertical one divided by resistance. Subclasses can react to each position update through
 * onOffsetChanged.
 */
package os.imlianlian.telbezo.view;

import android.graphics.PointF;

/**
 * Position manager
 */
public class RefreshPositionTracker {

    // distances
    private int currentPos = 0;
    private int lastPos = 0;
    private int headerHeight = 0;
    protected int offsetToRefresh = 0;
    /**
     * Default ratio 1.2: with a 100 px header, refresh triggers at 120 px.
     */
    private float headerRatio = 1.2f;
    private float offsetX;
    private float offsetY;

    // touch event releated
    private PointF pressedPosition = new PointF();
    private int pressedPos = 0;

    // is touching or not
    private boolean touching = false;

    // resistance
    private float resistance = 1.7f;

    // custom offset (negative means header height) and position marked at refresh
    private int customRefreshOffset = 0xffffffff;
    private int offsetAtRefresh = 0;

    // set the offset of refresh and recompute the header ratio
    public void setOffsetToRefresh(int offset) {
        // Example: offset 150 with height 100 gives ratio 1.5. With height still 0 the float
        // division yields infinity or NaN instead of throwing, so the header height should be set
        // first.
        headerRatio = offset * 1.0f / headerHeight;
        offsetToRefresh = offset;
    }

    // 设置自定义刷新偏移
    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        customRefreshOffset = offset;
    }

    // 按下
    public void onPress(float x, float y) {
        touching = true;
        // Remembers the position at press time so hasMoved can tell a drag from a tap.
        pressedPos = currentPos;
        pressedPosition.set(x, y);
    }

    // 移动
    protected void onMove(float x, float y, float offsetX, float offsetY) {
        // Only the deltas are used. With resistance 1.7, a 170 px finger move becomes an offsetY
        // of 100.
        setOffset(offsetX, offsetY / resistance);
    }

    // 设置偏移
    protected void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    protected void onOffsetChanged(int current, int last) {
    }

    public final void moveTo(float x, float y) {
        // The delta is taken from the previous touch point, not the first press, because
        // pressedPosition is replaced after every move.
        float offsetX = x - pressedPosition.x;
        float offsetY = y - pressedPosition.y;
        onMove(x, y, offsetX, offsetY);
        pressedPosition.set(x, y);
    }

    public void stopTouching() {
        touching = false;
    }

    /**
     * Update current position and remember the previous one.
     */
    public final void setCurrentPos(int current) {
        // lastPos must be saved before currentPos is overwritten, or every edge check would
        // compare a value with itself.
        lastPos = currentPos;
        currentPos = current;
        onOffsetChanged(current, lastPos);
    }

    public void setHeaderRatio(float ratio) {
        headerRatio = ratio;
        // The cast truncates: height 101 at ratio 1.2 gives 121, from 121.2.
        offsetToRefresh = (int) (headerHeight * ratio);
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        // Keeps the current ratio and rescales the threshold to the new height.
        updateOffsetToRefresh();
    }

    public void markRefreshPos() {
        offsetAtRefresh = currentPos;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getLastPos() {
        return lastPos;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public float getHeaderRatio() {
        return headerRatio;
    }

    /**
     * update the height which refresh will start
     */
    protected void updateOffsetToRefresh() {
        offsetToRefresh = (int) (headerRatio * headerHeight);
    }

    public boolean isPulledDown() {
        return currentPos > 0;
    }

    public boolean isPullingFromTop() {
        // True only on the first update that leaves 0, e.g. last 0 and current 5.
        return lastPos == 0 && isPulledDown();
    }

    public boolean isBackAtTop() {
        return lastPos != 0 && isAtStart();
    }

    public boolean isOverRefreshHeight() {
        return currentPos >= getOffsetToRefresh();
    }

    public boolean hasMoved() {
        return currentPos != pressedPos;
    }

    public boolean isAtStart() {
        return currentPos == 0;
    }

    public boolean justReachedRefresh() {
        // Edge-triggered: with threshold 120, last 110 and current 125 gives true, but a following
        // update to 130 gives false.
        return lastPos < getOffsetToRefresh() && currentPos >= getOffsetToRefresh();
    }

    public boolean justReachedHeader() {
        return lastPos < headerHeight && currentPos >= headerHeight;
    }

    public boolean isOverCustomOffset() {
        return currentPos > getRefreshOffset();
    }

    public int getRefreshOffset() {
        // A negative custom offset, such as the initial 0xffffffff, which is -1 as an int, falls
        // back to the header height.
        return customRefreshOffset >= 0 ? customRefreshOffset : headerHeight;
    }

    public boolean isAboveRefreshPos() {
        // Compares against the position captured by the last markRefreshPos call.
        return currentPos >= offsetAtRefresh;
    }

    public boolean isAtPos(int pos) {
        return currentPos == pos;
    }

    public boolean isBelowZero(int oldPos) {
        return oldPos < 0;
    }

    public boolean isTouching() {
        return touching;
    }

    public float getResistance() {
        return resistance;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }
}
