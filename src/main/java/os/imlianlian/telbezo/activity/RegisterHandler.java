/*
 * Drives the multi-step registration screen from result messages on the handler's thread. Codes
 * 1006 and 1008 move to step 1 and start the verification countdown, and 1007 moves to step 2.
 * Codes 1003 and 1012 save the returned user, broadcast a user-change intent and open the main
 * screen. Code 100000 carries an error text, shown in a dialog when arg1 is 712 and as a toast
 * otherwise.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.a.a.a.lottery.UserInfo;
import com.app.client.core.prefs.UserPrefs;

import os.imlianlian.telbezo.activity.me.BindPhoneActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.widget.CommDialog;

class RegisterHandler extends Handler {
	
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 2:
				activity.requestBindInfo();
				break;
			case 100000:
				activity.hideLoading();
				String errorText = (String) msg.obj;
				if(msg.arg1==712) {
					// The dialog is created the first time it is needed and reused afterwards; its
					// buttons report back through activity.clickListener.
					if(activity.dialog==null) {
						activity.dialog = new CommDialog(activity);
					}
					activity.dialog.showWithType(activity.clickListener, -2, errorText, null);
				} else {
					TelbeZoApplication.getInstance().showToast(errorText);
				}
				break;			

			case 1006:
				activity.hideLoading();
				activity.step = 1;
				activity.showCurrentStep();
				// The countdown restarts only when it is idle, so a repeated message during a
				// running countdown leaves the timer alone.
				if(activity.verifyCodeView.isIdle()) {
					activity.verifyCodeView.showNotice(activity.accountView.getPhone());
					activity.verifyCodeView.startCountdown();
				}
				break;
			case 1007:
				activity.hideLoading();
				activity.step = 2;
				activity.showCurrentStep();
				break;
			case 1008:
				activity.hideLoading();
				activity.step = 1;
				activity.showCurrentStep();
				if(activity.verifyCodeView.isIdle()) {
					activity.verifyCodeView.showNotice(activity.accountView.getPhone());
					activity.verifyCodeView.startCountdown();
				}
				break;			

			case 1003 : {
				activity.hideLoading();
				UserInfo userInfo = (UserInfo) msg.obj;
				String fid = msg.getData().getString("other_msg");
				activity.saveUserInfo(userInfo, fid, msg.getData().getString("other2_msg"));
				// A user whose getAmount is 0 is sent to bind a phone first, and handling stops
				// here without the broadcast or finish.
				if(userInfo.getAmount()==0 ) {
					Intent i=new Intent(activity,BindPhoneActivity.class);
					i.putExtra("other_msg", false);
					activity.startActivityForResult(i, 10019);
					return;
				}

				Intent i = new Intent("com.imlianlian.userinfo.change.success");				
				activity.sendBroadcast(i);
				activity.goToMain();
				activity.finish();
				break;
			}

			case 1012:
				activity.hideLoading();
				UserInfo userInfo = (UserInfo) msg.obj;
				String fid = msg.getData().getString("other_msg");
				// Saves the password typed on this screen before saving the user info.
				UserPrefs.saveUserString(activity, "PassWord", activity.passwordView.getPasswd());
				activity.saveUserInfo(userInfo, fid, msg.getData().getString("other2_msg"));
				Intent i = new Intent("com.imlianlian.userinfo.change.success");				
				activity.sendBroadcast(i);
				activity.goToMain();
				activity.finish();
				break;
		}
	}
}
