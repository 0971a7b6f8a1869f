/*
 * Receives the cart replies that CartAdapter posts from its network callbacks. Code 1704 passes
 * msg.arg1 to cartListener.onCountChanged. Code 100000 calls errorListener, when it is set, and
 * then toasts the message text.
 */
package os.imlianlian.telbezo.adapter;

import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class CartListHandler extends Handler {

	CartListHandler(CartAdapter owner) {
		this.owner = owner;
	}

	final CartAdapter owner;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1704:
			int num = msg.arg1;
			if (owner.cartListener != null) {
				owner.cartListener.onCountChanged(num);
			}
			break;
		case 100000:
			// 显示提示信息
			if (owner.errorListener != null) {
				owner.errorListener.onError();
			}
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		}
	}
}
