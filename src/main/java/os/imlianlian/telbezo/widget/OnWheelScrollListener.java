package os.imlianlian.telbezo.widget;

/**
 * Notified when a wheel's scrolling starts and when it finishes.
 */
interface OnWheelScrollListener {
    /**
     * invoked when scrolling is started
     * @param wheelView
     */
    void onScrollingStarted(WheelView wheelView);

    /**
     * invoked when scrolling is finished
     * @param wheelView
     */
    void onScrollingFinished(WheelView wheelView);
}
