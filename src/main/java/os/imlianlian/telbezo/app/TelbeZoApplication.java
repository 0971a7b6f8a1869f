package os.imlianlian.telbezo.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import os.imlianlian.telbezo.dialog.ObjectCache;

/**
 * The application: one instance, the toasts, the caches and the state the screens share.
 */
public class TelbeZoApplication extends Application {

	private static TelbeZoApplication instance;

	/** A WeChat auth request was sent for a login (not for a share). */
	public static boolean wechatLoginPending;

	public int unreadCount;
	public boolean mainPageActive;
	public boolean lacksPayType11;
	public String eventUrl;

	private ObjectCache objectCache;
	private SQLiteDatabase database;

	public static TelbeZoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void logError(String text) {
		Log.e("TelbeZo", String.valueOf(text));
	}

	/** Tells the screens that listen for this action to reload. */
	public void notifyRefresh(String action) {
		sendBroadcast(new Intent(action));
	}

	public synchronized ObjectCache getObjectCache() {
		if (objectCache == null) {
			objectCache = new ObjectCache(0);
		}
		return objectCache;
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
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
		editor.commit();
	}
}
