/*
 * Applies login results for the login screen on the UI thread. Message 1003 carries a UserInfo in
 * obj plus two bundle strings and is saved to user prefs, 2 starts third-party login, and 100000
 * shows an error toast. After saving, the flow either opens phone binding or broadcasts the
 * user-info change and leaves the screen.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.UserInfo;

import os.imlianlian.telbezo.activity.me.BindPhoneActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class LoginGuideHandler extends Handler {
	final LoginGuideActivity activity;

	LoginGuideHandler(LoginGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1003:
			UserInfo userInfo = (UserInfo) msg.obj;
			String loginCode = msg.getData().getString("other_msg");
			String signUrl = msg.getData().getString("other2_msg");
			// Account and Uid both get the uid as text, and bind_phone stores getAmount() as text,
			// the same value the binding check below reads.
			UserPrefs.saveUserString(activity, "Account", userInfo.getUid()
					+ "");
			UserPrefs.saveUserString(activity, "Uid", userInfo.getUid() + "");
			UserPrefs.saveUserString(activity, "Head", userInfo.getHead());
			UserPrefs.saveUserString(activity, "loginCode", loginCode);
			UserPrefs.saveUserString(activity, "username", userInfo.getName());
			UserPrefs.saveUserString(activity, "sign_url", signUrl);
			UserPrefs.saveUserString(activity, "bind_phone",
					userInfo.getAmount() + "");
			UserPrefs.saveUserInt(activity, "jewel", userInfo.getScore());
			UserPrefs.saveUserInt(activity, "luck_money", userInfo.getRank());
			UserPrefs.saveUserString(activity, "dui_ba_url",
					userInfo.getExtra());
			UserPrefs.saveUserInt(activity, "shop_car_count",
					userInfo.getLevel());
			// The password field's text is saved only when arg1 is 0; any other arg1 leaves the
			// stored password as it was.
			if (msg.arg1 == 0)
				UserPrefs.saveUserString(activity, "PassWord",
						activity.passwordEditText.getText().toString());
			// A getAmount() of 0 opens BindPhoneActivity with request code 10019 and returns
			// early, so the broadcast, navigation and finish below are skipped. The other3_msg
			// extra is true only when srcType is 2.
			if (userInfo.getAmount() == 0L) {
				Intent intent = new Intent(activity, BindPhoneActivity.class);
				intent.putExtra("other_msg", false);
				intent.putExtra("other3_msg", (activity.srcType == 2));
				activity.startActivityForResult(intent, 10019);
				return;
			}
			Intent intent = new Intent("com.imlianlian.userinfo.change.success");
			activity.sendBroadcast(intent);
			activity.navigateFromSplash();
			activity.finish();
			break;
		case 2:
			activity.requestThirdPartyLogin();
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;

		}
	}
}
