/*
 * Static helpers that read, write and wipe values in the private preferences file named user.
 * Every write opens an editor and commits it synchronously before returning.
 */
package com.app.client.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
	public static String getUserString(Context context, String key) {
		// Returns null when the key was never saved or has been wiped by clearUser.
		return context.getSharedPreferences("user", 0).getString(key, null);
	}
	public static void clearUser(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user", 0).edit();
		editor.clear();
		editor.commit();
	}
	public static void saveUserInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user", 0).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static void saveUserString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user", 0).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
