/*
 * Downloads an update APK described by a VersionInfo passed in the start intent. onStart checks,
 * in order, that no download runs, external storage is mounted, at least 20 MB are free and the
 * extra is present, returning early otherwise. It then clears any old file, shows a progress
 * notification with id -2 and hands the download to FinalHttp with a DownloadCallback. The fields
 * are package-visible so that callback can update the notification, read the path and reset the
 * flag.
 */
package os.imlianlian.telbezo.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.a.a.a.lottery.VersionInfo;

import java.io.File;

import net.tsz.afinal.FinalHttp;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class DownloadService extends Service {

	int notificationId;
	Notification notification = null;
	NotificationManager notificationManager = null;
	String savePath = Environment.getExternalStorageDirectory().getPath() + File.separator +"" + File.separator + "apk" + File.separator;
	VersionInfo versionInfo;
	/**
	 * Set just before the download starts and cleared by DownloadCallback on success or failure,
	 * so a second start during a download returns early.
	 */
	boolean downloading;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			super.onStart(intent, startId);
			if(downloading) {
				TelbeZoApplication.getInstance().showToast("");
				return;
			}
			if(!CommonUtil.isSdCardMounted()) {
				TelbeZoApplication.getInstance().showToast("");
				return;
			}
			if(CommonUtil.getAvailableSpaceMb() < 20) {
				TelbeZoApplication.getInstance().showToast("存储空间不足，无法正常下载");
				return;
			}
			if(intent.getExtras() == null || intent.getExtras().getSerializable("versionInfo") == null) {
				return;
			}
			
			versionInfo =  (VersionInfo) intent.getExtras().getSerializable("versionInfo");
			
			File file = new File(savePath );
			if (!file.exists()) {
				file.mkdir();
			}
			// The name is the download URL's hash code plus .apk, so the same URL maps to the same
			// file and a stale copy is deleted before downloading again.
			File apkFile = new File( savePath + versionInfo.getDownloadUrl().hashCode() + ".apk");
			if (apkFile.exists()) {
				 
				apkFile.delete();
			}
			
			notificationId = -2;
			notification = new Notification(R.drawable.ic_notification, "", System.currentTimeMillis());
			notification = new Notification();
			notification.icon = R.drawable.ic_notification;
			notification.when = System.currentTimeMillis();
			notification.contentView = new RemoteViews(this.getApplication().getPackageName(), R.layout.include_view_load_version);
			notification.contentView.setProgressBar(R.id.progress_bar, 100, 0, false);
			notification.contentView.setTextViewText(R.id.progress_tv, "0%");
			 
			notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
			notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, notification);
			downloading = true;
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.download(versionInfo.getDownloadUrl(), savePath + versionInfo.getDownloadUrl().hashCode() + ".apk",new DownloadCallback(this));
		} catch (Exception e) {
			System.out.println("");
		}
	}

}
