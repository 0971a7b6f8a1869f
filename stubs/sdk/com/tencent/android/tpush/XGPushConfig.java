/*
 * Stand-in for the Tencent XG push SDK (not available from a package registry): only the members the app calls.
 * Holds the debug switch and the device token that XGPushManager.registerPush made on this device.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static final String PREFS = "xg_push_stand_in";
	static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}

	/** The token of this device, or "0" before registration, as the SDK reports it. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "0");
	}
}
