/*
 * Runs on the UI thread: it closes the dialog, deletes the cache folder's direct entries, toasts,
 * then starts CacheSizeTask to measure again.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Environment;
import android.view.View;

import java.io.File;

import os.imlianlian.telbezo.app.TelbeZoApplication;

/**
 * Empties the app's image cache on external storage, then shows its new size.
 */
class ClearCacheListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearCacheListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        File[] files = new File(CacheSizeTask.cacheDir()).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        TelbeZoApplication.getInstance().showToast("缓存已清空");
        new CacheSizeTask(this.activity).execute();
    }
}
