package os.imlianlian.telbezo.widget;

/**
 * Receives the new and old size plus the view's running count.
 */
public interface OnFrameChangeListener {
    void onFrameChange(int width, int height, int oldWidth, int oldHeight, int count);
}
