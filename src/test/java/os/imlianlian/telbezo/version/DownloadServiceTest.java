/*
 * Runs an app update from start to install offer. The launcher gets a version that holds only a
 * download URL, and the service intent it starts is fed into a DownloadService built by
 * Robolectric. Once that service's downloading flag drops, the test expects a view intent of the
 * package-archive type that points at a non-empty file.
 */
package os.imlianlian.telbezo.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.a.a.a.lottery.VersionInfo;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void updateIsDownloadedThenOfferedForInstall() throws Exception {
		Backend.ensureStarted();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the external storage directory nonzero block counts, so StatFs queries made during
		// the download see free space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		VersionInfo version = new VersionInfo();
		version.fromJson(new JSONObject().put("downloadURL", "http://api.example/files/telbezo-1.1.0.apk"));

		// Emptied so the next started service is the one this launch requests.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		new DownloadLauncher(RuntimeEnvironment.getApplication()).startDownload(version);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("os.imlianlian.telbezo.version.DownloadService", start.getAction());
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();

		// await idles the main looper between reads of the flag, so work the service posts there
		// can run.
		Backend.await(() -> !service.downloading);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.length() > 0);
	}
}
