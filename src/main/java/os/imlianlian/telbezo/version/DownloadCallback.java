/*
 * Receives progress and the outcome of the APK download started by DownloadService, updating that
 * service's shared notification, manager and downloading flag. Progress redraws the notification's
 * bar and percent. Success points the notification at the installer, opens it and stops the
 * service. Failure clears the flag and deletes the partial file. The path is rebuilt each time
 * from savePath plus the download URL's hash code, the same name DownloadService downloads to.
 */
package os.imlianlian.telbezo.version;

import android.app.PendingIntent;
import android.content.Intent;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.BitmapUtils;

class DownloadCallback extends AjaxCallBack {

    final DownloadService service;

    DownloadCallback( final DownloadService service) {
        super();
        this.service = service;
    }

    public void installApk(File apkfile) {
        service.notification.contentIntent = PendingIntent.getActivity(service, 0, BitmapUtils.getInstallIntent(new File(service.savePath + service.versionInfo.getDownloadUrl().hashCode() + ".apk")), 0);
        service.notification.contentView.setProgressBar(R.id.progress_bar, 100, 100, false);
        service.notification.contentView.setTextViewText(R.id.progress_tv, "");// 设置文本
        service.notificationManager.notify(service.notificationId, service.notification);
        Intent intent = BitmapUtils.getInstallIntent(new File(service.savePath + service.versionInfo.getDownloadUrl().hashCode() + ".apk"));
        service.downloading = false;
        service.startActivity(intent);
        service.stopSelf();
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        service.downloading = false;
        TelbeZoApplication.getInstance().showToast("");
        File apkFile = new File(service.savePath + service.versionInfo.getDownloadUrl().hashCode() + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    @Override
    public void onLoading(long count, long current) {
        // Percent is current*100/count in long division, e.g. 512 of 2048 bytes gives 25; a count
        // of zero would divide by zero.
        service.notification.contentView.setProgressBar(R.id.progress_bar, 100, (int) (current * 100 / count), false);
        service.notification.contentView.setTextViewText(R.id.progress_tv, (current * 100 / count )+ "%");// 设置文本
        service.notificationManager.notify(service.notificationId, service.notification);
    }

    @Override
    public void onSuccess(Object t) {
        installApk((File) t);

    }

}
