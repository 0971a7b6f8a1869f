package os.imlianlian.telbezo.widget;

/**
 * Single callback with no arguments that signals a head event.
 */
public interface OnHeadEventListener {
    void onHeadEvent();
}
