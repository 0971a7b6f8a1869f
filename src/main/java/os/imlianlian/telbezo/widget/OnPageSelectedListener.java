package os.imlianlian.telbezo.widget;

/**
 * Single callback with no arguments that signals a page selection.
 */
public interface OnPageSelectedListener {
    void onPageSelected();
}
