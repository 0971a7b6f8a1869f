/*
 * Contract for a notification that carries no data; implementers choose the response.
 */
package os.imlianlian.telbezo.widget;

/**
 * Single-method callback; onBottomReached takes no arguments and returns nothing.
 */
public interface OnBottomReachedListener {
    void onBottomReached();
}
