/*
 * Turns messages from the scroll view's timer thread into state changes on the owner: what 10
 * calls setBG(false), and what 20 clears isBusy.
 */
package os.imlianlian.telbezo.widget;

import android.os.Handler;
import android.os.Message;

class FreshScrollHandler extends Handler {
	
	final FreshScrollView owner;
	
	/**
	 * Constructor
	 * @param view
	 */
	FreshScrollHandler(FreshScrollView view){
		super();
		owner = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what==10) {
			owner.setBG(false);
		}else if (msg.what==20) {
			owner.isBusy = false;
		}
	}
	
}
