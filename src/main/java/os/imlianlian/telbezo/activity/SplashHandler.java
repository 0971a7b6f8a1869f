/*
 * Drives the splash screen's exit: a login reply is stored in UserPrefs, an error is toasted, and
 * either way message 1 is sent after splashDelay milliseconds and then calls goToMain.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.UserInfo;

import os.imlianlian.telbezo.app.TelbeZoApplication;

/**
 * 闪屏页自动登录结果处理：保存用户信息，然后进入主页
 */
class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.goToMain();
			break;
		case 1003:
			if (msg.arg2 == 1) {
				// 手机号和密码登录成功
				UserInfo userInfo = (UserInfo) msg.obj;
				// Account and Uid both get the uid; the login code and sign url come from the
				// message's Bundle, not from UserInfo.
				UserPrefs.saveUserString(activity, "Account", userInfo.getUid() + "");
				UserPrefs.saveUserString(activity, "Uid", userInfo.getUid() + "");
				UserPrefs.saveUserString(activity, "Head", userInfo.getHead());
				UserPrefs.saveUserString(activity, "loginCode", msg.getData().getString("other_msg"));
				UserPrefs.saveUserString(activity, "username", userInfo.getName());
				UserPrefs.saveUserString(activity, "sign_url", msg.getData().getString("other2_msg"));
				// Keys and getters do not match by name: bind_phone takes getAmount, jewel
				// getScore, luck_money getRank, dui_ba_url getExtra and shop_car_count getLevel,
				// so keep each pairing when changing either side.
				UserPrefs.saveUserString(activity, "bind_phone", userInfo.getAmount() + "");
				UserPrefs.saveUserInt(activity, "jewel", userInfo.getScore());
				UserPrefs.saveUserInt(activity, "luck_money", userInfo.getRank());
				UserPrefs.saveUserString(activity, "dui_ba_url", userInfo.getExtra());
				UserPrefs.saveUserInt(activity, "shop_car_count", userInfo.getLevel());
			} else {
				// 仅设备登录，返回设备用户的uid
				UserPrefs.saveUserString(activity, "Uid", (String) msg.obj);
			}
			sendEmptyMessageDelayed(1, activity.splashDelay);
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			sendEmptyMessageDelayed(1, activity.splashDelay);
			break;
		default:
			break;
		}
	}
}
