/*
 * Background task that measures the image cache folder on external storage. It then shows the size
 * in megabytes, with one decimal, on SettingActivity's cache label.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

import os.imlianlian.telbezo.dialog.BitmapUtils;

class CacheSizeTask extends AsyncTask {
    final SettingActivity activity;

    CacheSizeTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * Built fresh on each call from the external storage root, so it follows any change in that
     * root path.
     */
    static String cacheDir() {
        return ((Environment.getExternalStorageDirectory().getPath() + File.separator) + "telbezo") + File.separator + "image_cache";
    }

    /**
     * Runs on the worker thread through doInBackground and does the directory walk off the UI
     * thread.
     */
    protected Integer calculateCacheSize(Void... v) {
        return Integer.valueOf(BitmapUtils.calculateDirSize(cacheDir()));
    }

    /**
     * Runs on the UI thread through onPostExecute, so the label can be changed here.
     */
    protected void showCacheSize(Integer num) {
        super.onPostExecute(num);
        // One decimal and at least one integer digit: 1572864 bytes / 1048576 gives 1.5, and 512
        // bytes gives 0.0.
        DecimalFormat sizeFormat = new DecimalFormat("##0.0");
        System.out.println(num.toString() + ":--");
        // bytes to megabytes
        this.activity.cacheSizeText.setText(sizeFormat.format(num.intValue() / 1048576.0d) + "");
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return calculateCacheSize();
    }

    /**
     * The raw AsyncTask passes Objects, so the result is cast back to the Integer that
     * doInBackground returned.
     */
    @Override
    protected void onPostExecute(Object obj) {
        showCacheSize((Integer) obj);
    }
}
