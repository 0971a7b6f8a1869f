package os.imlianlian.telbezo.widget;

public interface OnLayoutChangeListener {
    /**
     * Receives the new and old size plus the view's running count.
     */
    void onLayoutChange(int width, int height, int oldWidth, int oldHeight, int count);
}
