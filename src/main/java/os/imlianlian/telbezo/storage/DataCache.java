/*
 * Holds the database handle and context passed in, as final fields; it neither opens nor closes
 * the database itself.
 */
package os.imlianlian.telbezo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app database (TelbeZoApplication.getDatabase()) beside the PrefsStore, for the screens that
 * keep data on the device.
 */
public class DataCache {

	private final SQLiteDatabase database;
	private final Context context;

	public DataCache(SQLiteDatabase database, Context context) {
		this.database = database;
		this.context = context;
	}
}
