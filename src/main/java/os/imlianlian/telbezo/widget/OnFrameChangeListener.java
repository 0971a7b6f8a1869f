package os.imlianlian.telbezo.widget;

/**
 * Receives the new frame edges plus a width mode value.
 */
public interface OnFrameChangeListener {
    void onFrameChange(int left, int top, int right, int bottom, int widthMode);
}
