/*
 * Runs the service's poll loop on the handler's thread: message 10045 sends a request and
 * schedules the next poll, and message 1720 stores the reply's unread flag as 1 or 0 and
 * broadcasts when it is true.
 */
package os.imlianlian.telbezo.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.storage.PrefsStore;

/**
 * 专供MsgReceiveService 服务使用的Handler
 *
 */
class ServiceHandler extends Handler{
     
    final MsgReceiveService service;
	
	ServiceHandler( MsgReceiveService service){
		super(); 
		 
		this.service = service;
	}
	
	
	 

	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10045:// 30秒轮询
			service.requestMessages();
			service.scheduleRefresh();
			break;
		case 1720:// 30秒轮询获取新消息
			if(service.prefCache == null) {
				service.prefCache = new PrefsStore(TelbeZoApplication.getInstance());
			}
			// Unboxing requires the reply object to be a non-null Boolean; anything else throws
			// here.
			boolean hasUnreadMsg = (Boolean)msg.obj;
			service.prefCache.putInt("has_new_msg_unread", hasUnreadMsg?1:0);
			if(hasUnreadMsg) {
				Intent intent = new Intent("com.imlianlian.telbezo.get.new.message");
				service.sendBroadcast(intent);
			}
			break;
		}
	}
	

	

}
