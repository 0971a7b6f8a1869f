package os.imlianlian.telbezo.widget;

/**
 * Single no-argument callback for completion notices.
 */
public interface OnFinishedListener {
	
	/**
	 * The callback method
	 */
	public void onFinished();
	
}
