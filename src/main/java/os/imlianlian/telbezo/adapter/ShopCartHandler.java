/*
 * Handler for JoinedLotteryAdapter replies. Code 100000 shows message.obj as a toast. Code 1700
 * saves arg1 as the cart count in the adapter's prefs and then opens MainActivity with a "shop"
 * extra. Other codes do nothing.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.activity.MainActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class ShopCartHandler extends Handler {
	final JoinedLotteryAdapter adapter;
	
	ShopCartHandler(JoinedLotteryAdapter joinedlotteryadapter)
    {
		super();
        adapter = joinedlotteryadapter;
     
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
	    	// Saved under the same key that GridHandler writes, so both paths keep one shared cart
	    	// count.
	    	adapter.prefs.putInt("shop_car_count", message.arg1);
	    	Intent intent=new Intent(adapter.context,MainActivity.class);
	    	intent.putExtra("shop", "shop");
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	adapter.context.startActivity(intent);
	        break;
	    }
		
	}
}
