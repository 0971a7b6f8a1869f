package os.imlianlian.telbezo.widget;

/**
 * Single-method callback interface for refresh triggers.
 */
public interface OnRefreshListener {
    /**
     * Method will be invoked when refresh action is triggered.
     */
    public void onRefresh();
}
