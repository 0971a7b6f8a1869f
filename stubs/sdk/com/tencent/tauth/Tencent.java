/*
 * Stand-in for the QQ open SDK (not available from a package registry): only the members the app calls.
 * Sign-in completes, on the main thread, for one QQ identity made once on this device and kept in its own
 * preferences (openid and access token); no QQ app or server is behind it. A share is reported done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	static final String PREFS = "qq_sdk_stand_in";

	private final Context context;

	private Tencent(Context context) {
		this.context = context;
	}

	/**
	 * The appId is ignored here; the QQ open SDK registers the instance under that app id for
	 * sign-in and sharing.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context.getApplicationContext());
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String openId = prefs.getString("openid", null);
		if (openId == null) {
			openId = "qq" + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openid", openId).commit();
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		prefs.edit().putString("access_token", token).commit();
		final JSONObject response = new JSONObject();
		try {
			response.put("openid", openId);
			response.put("access_token", token);
			response.put("expires_in", "7776000");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("access_token", null) != null;
	}

	public void logout(Context context) {
		this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("access_token").commit();
	}

	/** The sign-in above completes without an auth screen, so no activity result belongs to it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Reports success at once without reading params or opening QQ, unlike the QQ open SDK, which
	 * hands the share to the QQ app.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}
}
