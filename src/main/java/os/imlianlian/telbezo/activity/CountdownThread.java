/*
 * Ticks the find-password countdown once a second while counting is true, sending message 1 to the
 * activity's handler after each decrement.
 */
package os.imlianlian.telbezo.activity;

class CountdownThread extends Thread {
	final FindPasswdActivity activity;

	CountdownThread(FindPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		while (activity.counting) {
			activity.countdown--;
			activity.handler.sendEmptyMessage(1);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop keeps running until counting turns false.
				e.printStackTrace();
			}
		}
	}
}
