/*
 * Starts DownloadService by an action intent restricted to this app's package, passing the
 * VersionInfo under the "versionInfo" extra that DownloadService reads.
 */
package os.imlianlian.telbezo.version;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.a.a.a.lottery.VersionInfo;

import java.io.File;

public class DownloadLauncher {

	String apkDir = Environment.getExternalStorageDirectory().getPath() + File.separator +"" + File.separator + "apk" + File.separator;
	Context context;
	
	public DownloadLauncher(Context c) {
		this.context =c;
	}
	
	public void startDownload(VersionInfo versionInfo) {
		Intent intent = new Intent("os.imlianlian.telbezo.version.DownloadService");
		intent.setPackage(context.getPackageName());// an implicit service intent must name its package
		intent.putExtra("versionInfo", versionInfo);
		// Each call starts the service again; DownloadService itself shows a toast and returns
		// while a download is running.
		context.startService(intent);//开启下载服务
	}
	 
}
