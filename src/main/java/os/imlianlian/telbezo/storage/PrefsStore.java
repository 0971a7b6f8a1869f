/*
 * Typed wrapper over one SharedPreferences file. Every write uses its own editor and commit(),
 * which writes synchronously, so each put is persisted before it returns. Page-access counters are
 * plain int keys in the same file.
 */
package os.imlianlian.telbezo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import os.imlianlian.telbezo.dialog.PageAccessKeys;

/**
 * The app's preferences. It shares the "user" file with UserPrefs, so values saved at login
 * (jewel, shop_car_count ...) are read here too.
 */
public class PrefsStore {

	private final SharedPreferences prefs;

	public PrefsStore(Context context) {
		// Mode 0 is MODE_PRIVATE.
		this.prefs = context.getSharedPreferences("user", 0);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** Counts one opening of the screen when it is one of PageAccessKeys.TYPES. */
	public void countPageAccess(String type) {
		// Types that are not listed are ignored. A first visit reads the default 0 and stores 1.
		if (Arrays.asList(PageAccessKeys.TYPES).contains(type)) {
			putInt(type, getInt(type, 0) + 1);
		}
	}

	/** Drops the page-access counters once AccessLogUploader has sent them. */
	public void clearPageCounts() {
		// One editor removes every counter, and all removals are committed together.
		SharedPreferences.Editor editor = prefs.edit();
		for (String type : PageAccessKeys.TYPES) {
			editor.remove(type);
		}
		editor.commit();
	}
}
