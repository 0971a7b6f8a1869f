/*
 * Starts the upgrade chosen in the version dialog. The dialog is closed if it exists. The
 * VersionInfo captured at construction is then downloaded through DownloadLauncher when external
 * storage is mounted, or passed to the activity's openUrl otherwise.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import com.a.a.a.lottery.VersionInfo;

import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.version.DownloadLauncher;

class MainVersionClickListener implements View.OnClickListener {

	MainVersionClickListener(MainActivity activity, VersionInfo info) {
		this.activity = activity;
		this.update = info;
	}

	final MainActivity activity;
	final VersionInfo update;

	@Override
	public void onClick(View v) {
		if (activity.versionDialog != null) {
			activity.versionDialog.dismiss();
		}
		if (CommonUtil.isSdCardMounted()) {
			DownloadLauncher helper = new DownloadLauncher(activity.getApplicationContext());
			helper.startDownload(update);
		} else {
			activity.openUrl(update);
		}
	}

}
