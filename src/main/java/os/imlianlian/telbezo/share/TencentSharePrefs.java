/*
 * Per-user store backed by a private-mode (0) SharedPreferences file named from the current Uid
 * followed by tencent_share. Each put writes through the editor and commits immediately.
 */
package os.imlianlian.telbezo.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.client.core.prefs.UserPrefs;

public class TencentSharePrefs {
  /** 单例 */
  private static TencentSharePrefs instance;
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  /**
   * The Uid, as a string, that this instance's file was opened for; getInstance compares it with
   * the current Uid to detect a user switch.
   */
  private String uid;

  private TencentSharePrefs(Context context) {
    uid = UserPrefs.getUserString(context, "Uid") + "";
    initPrefs(context);
  }

  public static TencentSharePrefs getInstance(Context context) {
    // A new instance, and so a new file, is made when none exists or the stored Uid differs from
    // the current one. Both sides are built by string concatenation, so a null Uid becomes the
    // text null on each side and still matches.
    if (instance == null || !instance.uid.equals(UserPrefs.getUserString(context, "Uid") + "")) {
      instance = new TencentSharePrefs(context);
    }
    return instance;
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public void initPrefs(Context context) {
    if (prefs == null || editor == null) {

      try {
        prefs =
            context.getSharedPreferences((UserPrefs.getUserString(context, "Uid")) + "tencent_share",
                0);
        editor = prefs.edit();
      } catch (Exception e) {
      }
    }
  }

  public void putLong(String key, long value) {
    editor.putLong(key, value);
    editor.commit();
  }

  public long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  public void putString(String key, String value) {
    editor.putString(key, value);
    editor.commit();
  }
}
