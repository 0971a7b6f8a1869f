/*
 * Its single method passes a boolean atBottom to whoever implements it.
 */
package os.imlianlian.telbezo.widget;

/**
 * Told by MyScrollView that its scroll reached the bottom.
 */
public interface OnScrolledToBottomListener {
	void onScrolledToBottom(boolean atBottom);
}
