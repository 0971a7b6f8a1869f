package os.imlianlian.telbezo.widget;

/**
 * Callback that receives the new checked state after a toggle.
 */
public interface OnToggleListener3{
	
	/**
	 * The callback method
	 * @param checked
	 */
	public void onToggle(boolean checked);
	
}
