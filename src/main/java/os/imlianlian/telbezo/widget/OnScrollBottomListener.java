/*
 * Unlike a bare notice, its one method carries an atBottom flag for the receiver.
 */
package os.imlianlian.telbezo.widget;

/**
 * Told by a scroll view that its scroll reached the bottom.
 */
public interface OnScrollBottomListener {
    void onScrollBottom(boolean atBottom);
}
