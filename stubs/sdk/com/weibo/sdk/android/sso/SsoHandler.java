/*
 * Stand-in for the Sina Weibo SDK's single sign-on (not available from a package registry): the members the app calls.
 * authorize completes, on the main thread after the caller returns, for one Weibo identity made once on this
 * device and kept in its own preferences; no Weibo app or server is behind it.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	private final Activity activity;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
	}

	public void authorize(final WeiboAuthListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("weibo_sdk_stand_in", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL));
			prefs.edit().putString("uid", uid).commit();
		}
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** authorize completes without the Weibo app, so no activity result belongs to it. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
