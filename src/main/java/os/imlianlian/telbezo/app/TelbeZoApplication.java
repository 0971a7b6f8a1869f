/*
 * Holds the one Application instance for static access, plus state that screens read and write
 * directly through public fields. Startup begins the unread-message service and, when a uid is
 * stored, uploads earlier access logs. The object cache and the database are made on first
 * request, and clearLoginInfo drops the login keys from the "user" preferences.
 */
package os.imlianlian.telbezo.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.app.client.core.prefs.UserPrefs;

import os.imlianlian.telbezo.dialog.AccessLogUploader;
import os.imlianlian.telbezo.dialog.ObjectCache;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.service.MsgReceiveService;

/**
 * The application: one instance, the toasts, the caches and the state the screens share.
 */
public class TelbeZoApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static TelbeZoApplication instance;

	/** A WeChat auth request was sent for a login (not for a share). */
	public static boolean wechatLoginPending;

	public int unreadCount;
	public boolean mainPageActive;
	public boolean lacksPayType11;
	public String eventUrl;
	/** The kind of WeChat share under way, sent back with its result broadcast. */
	public int wechatShareType;

	private ObjectCache objectCache;
	private SQLiteDatabase database;

	public static TelbeZoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// the unread-message polling runs for the whole life of the app
		startService(new Intent(this, MsgReceiveService.class));
		// the page-access counts of earlier runs go to the server for the user logged in
		String uid = UserPrefs.getUserString(this, "Uid");
		if (StringUtils.isNotEmpty(uid)) {
			new AccessLogUploader(uid).uploadLogs();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void logError(String text) {
		// String.valueOf lets a null text be logged as "null".
		Log.e("TelbeZo", String.valueOf(text));
	}

	/** Tells the screens that listen for this action to reload. */
	public void notifyRefresh(String action) {
		sendBroadcast(new Intent(action));
	}

	public synchronized ObjectCache getObjectCache() {
		// Both getters are synchronized, so concurrent first calls still create a single cache or
		// database.
		if (objectCache == null) {
			objectCache = new ObjectCache(0);
		}
		return objectCache;
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			// MODE_PRIVATE keeps the database file readable only by this app.
			database = openOrCreateDatabase("telbezo.db", MODE_PRIVATE, null);
		}
		return database;
	}

	private static final String[] LOGIN_KEYS = { "Uid", "loginCode", "Account", "PassWord", "Head", "username",
			"bind_phone", "jewel", "luck_money", "shop_car_count", "sign_url", "dui_ba_url" };

	/** Logs the user out on this device: the stored account and login state are dropped. */
	public void clearLoginInfo() {
		SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
		for (String key : LOGIN_KEYS) {
			editor.remove(key);
		}
		// commit writes synchronously, so the keys are gone when this returns, and removing an
		// absent key does no harm.
		editor.commit();
	}
}
