package os.imlianlian.telbezo.widget;

/**
 * Callback that receives the new checked state after a switch.
 */
public interface OnSwitchListener {
	
	/**
	 * The callback method
	 * @param checked
	 */
	public void onSwitch(boolean checked);
	
}
