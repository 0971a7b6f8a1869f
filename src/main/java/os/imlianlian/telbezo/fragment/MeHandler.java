/*
 * Handles replies for the personal center tab. A user info reply (1004) is written to UserPrefs
 * under the keys that showUserInfo reads, and then the tab is redrawn.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.UserInfo;

import os.imlianlian.telbezo.app.TelbeZoApplication;

/**
 * 个人中心Tab的请求结果：保存user.loginCheck返回的当前用户信息，然后显示
 */
class MeHandler extends Handler {
	final MeFragment meFragment;

	MeHandler(MeFragment meFragment) {
		this.meFragment = meFragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// All other messages, including failures sent as 100000, are ignored, so the tab keeps
		// showing its cached values.
		if (message.what == 1004) {
			UserInfo userInfo = (UserInfo) message.obj;
			Context context = TelbeZoApplication.getInstance();
			UserPrefs.saveUserString(context, "Head", userInfo.getHead());
			UserPrefs.saveUserString(context, "username", userInfo.getName());
			UserPrefs.saveUserInt(context, "jewel", userInfo.getScore());
			UserPrefs.saveUserInt(context, "luck_money", userInfo.getRank());
			// An empty extra hides the credit entry the next time showUserInfo runs.
			UserPrefs.saveUserString(context, "dui_ba_url", userInfo.getExtra());
			meFragment.showUserInfo();
		}
	}
}
