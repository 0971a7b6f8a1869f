/*
 * Turns share-result messages into toasts and activity actions on the handler's thread. Codes 4
 * and 5 show a re-authorize toast; 4 then clears the token and 5 restarts the share request. Code
 * -2 reports success with RESULT_OK, and codes -3 and 6 show an error and close the screen.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class CommShareHandler extends Handler {
	
	final CommShareActivity activity;

	CommShareHandler(CommShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 4:
				TelbeZoApplication.getInstance().showToast("重新授权");
				activity.clearToken();
				break;
			case 5:
				TelbeZoApplication.getInstance().showToast("重新授权");
				activity.startShareRequest();
				break;
			case -3:
				String errorMsg=String.valueOf(msg.obj);
				// For shareType 3, the first failure triggers a single re-authorization. canRetry
				// is then cleared, so a second -3 shows the error and closes.
				if(activity.shareType==3 && activity.canRetry) {
					TelbeZoApplication.getInstance().showToast("重新授权");
					activity.canRetry=false;
					activity.clearToken();
					return;
				}
				TelbeZoApplication.getInstance().showToast(errorMsg);
				activity.closeActivity();
				break;
				
			case -2: {
				// The success toast is skipped when shareFrom is set, but the result and close
				// still happen.
				if(!activity.shareFrom) {
					TelbeZoApplication.getInstance().showToast("分享成功");
				}
				activity.setResult(Activity.RESULT_OK);
				activity.closeActivity();
				break;
			}
			case 6: {
				TelbeZoApplication.getInstance().showToast("当前微信版本不支持分享到好友圈");
				activity.closeActivity();
			}
			
		}
	}
}
