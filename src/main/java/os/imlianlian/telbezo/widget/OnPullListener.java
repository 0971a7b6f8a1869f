package os.imlianlian.telbezo.widget;

/**
 * Single callback with no arguments that signals a pull.
 */
public interface OnPullListener {
    void onPull();
}
