/*
 * Stand-in for the Tencent XG push SDK (not available from a package registry): only the members the app calls.
 * registerPush makes and keeps a token for this device and reports it to the callback on the main thread.
 * No push server exists behind it, so no message is ever pushed.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		if (XGPushConfig.debug) {
			Log.d("XGPush", "registered, token " + token);
		}
		final String reported = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					// Always reports success with flag 0; the real SDK calls onFail when
					// registration fails.
					callback.onSuccess(reported, 0);
				}
			}
		});
	}
}
