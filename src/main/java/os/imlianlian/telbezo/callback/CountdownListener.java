/*
 * Its single callback passes an int state to the listening list.
 */
package os.imlianlian.telbezo.callback;

/**
 * Told when a lottery's countdown to its draw has ended, so the list can reload.
 */
public interface CountdownListener {
	void onCountdown(int state);
}
