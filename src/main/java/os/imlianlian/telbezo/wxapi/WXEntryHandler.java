/*
 * Handles messages posted to WXEntryActivity. what=300 shows msg.obj as a toast and closes the
 * activity, and other codes are ignored.
 */
package os.imlianlian.telbezo.wxapi;

import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class WXEntryHandler extends Handler {
	
	final WXEntryActivity activity;
	
	WXEntryHandler(WXEntryActivity act) {
		activity=act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 300://微信错误信息 - 消息框
			// String.valueOf keeps a null obj from failing and shows it as "null".
			TelbeZoApplication.getInstance().showToast(String.valueOf(msg.obj));
			activity.finish();
			break;
		default:
			break;
		}
	}
	

}
