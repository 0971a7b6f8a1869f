/*
 * Handler for LotteryGridAdapter that processes network replies on the thread whose Looper it was
 * created on. Code 100000 shows the message text as a toast, and code 1700 saves arg1 as the cart
 * count and broadcasts a change action. Any other code is ignored.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class GridHandler extends Handler {
	
	final LotteryGridAdapter adapter;
	
	GridHandler(LotteryGridAdapter lotterygridadapter)
    {
		super();
        adapter = lotterygridadapter;
    }
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch(message.what)
	    {
	    default:
	        return;

	    case 100000: 
	    	TelbeZoApplication.getInstance().showToast((String)message.obj);
	        return;

	    case 1700: 
	    	adapter.prefs.putInt("shop_car_count", message.arg1);
	    	Intent intent=new Intent("com.imlianlian.telbezo.mainpage.data.change");
	    	adapter.context.sendBroadcast(intent);
	    	break;
	    }
		
	}
}
