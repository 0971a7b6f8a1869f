package os.imlianlian.telbezo.widget;

public interface OnLayoutChangeListener {
    /**
     * Receives the new layout edges plus a rotation value.
     */
    void onLayoutChange(int left, int top, int right, int bottom, int rotation);
}
