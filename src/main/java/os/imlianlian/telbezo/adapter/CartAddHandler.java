/*
 * Handles add-to-cart replies for SearchResultAdapter on the handler's thread. Code 100000 toasts
 * the message text. Code 1700 confirms the add, stores msg.arg1 as the cart count in the owner's
 * prefs and broadcasts a main-page data-change intent.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

/**
 * 购物车操作handler
 * 
 * 
 */
class CartAddHandler extends Handler {

	CartAddHandler(SearchResultAdapter owner) {
		this.owner = owner;
	}

	final SearchResultAdapter owner;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100000:
			// 显示提示信息
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		case 1700:
			TelbeZoApplication.getInstance().showToast("已加入购物车，请前往购物车结算！");
			owner.prefs.putInt("shop_car_count", msg.arg1);
			//通知首页更新数据
			Intent intent = new Intent("com.imlianlian.telbezo.mainpage.data.change");
			owner.context.sendBroadcast(intent);
			break;
		}
	}
}
