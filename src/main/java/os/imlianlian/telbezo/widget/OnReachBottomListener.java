/*
 * Its single method hands the implementer a boolean saying whether the bottom is reached.
 */
package os.imlianlian.telbezo.widget;

/**
 * Told by PullToFreshScrollView that its scroll reached the bottom.
 */
public interface OnReachBottomListener{
    void onReachBottom(boolean atBottom);
}
