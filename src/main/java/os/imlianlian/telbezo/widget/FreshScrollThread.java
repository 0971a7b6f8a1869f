/*
 * A background loop that, while the owner's running flag stays true, sleeps 300 ms and then sends
 * what 10 to the owner's handler.
 */
package os.imlianlian.telbezo.widget;

class FreshScrollThread extends Thread{
	
	final FreshScrollView owner;
	
	/**
	 * Constructor
	 * @param view
	 */
	FreshScrollThread(FreshScrollView view){
		super();
		owner = view;
	}
	
	@Override
	public void run() {
		super.run();
		while (owner.running) {
			try {
				sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			owner.handler.sendEmptyMessage(10);
		}
	}
	
	
}
