/*
 * Callbacks a PtrFrameLayout sends through a pull-to-refresh cycle: reset, prepare, begin,
 * complete, and each position change with touch state, status and tracker.
 */
package os.imlianlian.telbezo.view;

// 下拉刷新状态监听
public interface RefreshStatusListener {
    public void onUIReset(PtrFrameLayout frame);
    public void onUIRefreshPrepare(PtrFrameLayout frame);
    public void onUIRefreshBegin(PtrFrameLayout frame);
    public void onUIRefreshComplete(PtrFrameLayout frame);
    public void onUIPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshPositionTracker refreshPositionTracker);
}
