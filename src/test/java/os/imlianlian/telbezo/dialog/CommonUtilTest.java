/*
 * Tests CommonUtil's static helpers and the ResourceCache cache of the launch picture. It covers
 * phone-number checks, whether a bound phone is stored in UserPrefs, absolute and relative time
 * formats, and pruning of the cache directory. Robolectric supplies the application context and
 * lets the test set the external storage state directly.
 */
package os.imlianlian.telbezo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.app.client.core.prefs.UserPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void phoneNumberIsElevenDigitsOfTheMobilePrefixes() {
		// Eleven-digit numbers starting 138, 159, 170 and 186 pass; 147, ten or twelve digits, and
		// a trailing letter fail.
		assertTrue(CommonUtil.isPhoneNumber("13800000000"));
		assertTrue(CommonUtil.isPhoneNumber("15912345678"));
		assertTrue(CommonUtil.isPhoneNumber("17012345678"));
		assertTrue(CommonUtil.isPhoneNumber("18612345678"));
		assertFalse(CommonUtil.isPhoneNumber("14712345678"));
		assertFalse(CommonUtil.isPhoneNumber("1380000000"));
		assertFalse(CommonUtil.isPhoneNumber("138000000001"));
		assertFalse(CommonUtil.isPhoneNumber("1380000000a"));
	}

	@Test
	public void phoneIsBoundOnlyWhenANumberIsStored() {
		Context app = RuntimeEnvironment.getApplication();
		// Nothing has been saved under bind_phone yet, so the check is false until saveUserString
		// writes a number.
		assertFalse(CommonUtil.isPhoneBound(app));
		UserPrefs.saveUserString(app, "bind_phone", "13800000000");
		assertTrue(CommonUtil.isPhoneBound(app));
	}

	@Test
	public void timesAreShownToTheMinuteOrRelativeToNow() {
		// Seconds are dropped, so the output has the yyyy-MM-dd HH:mm form.
		assertEquals("2013-12-19 08:08", CommonUtil.formatTime("2013-12-19 08:08:30"));
		// an unreadable or missing time shows the current time in full
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		// Only the date part is compared, so the check still holds if the minute changes between
		// the two calls.
		assertTrue(CommonUtil.formatTime("yesterday").startsWith(now.substring(0, 10)));
		// Null gives 19 characters, the length of yyyy-MM-dd HH:mm:ss.
		assertEquals(19, CommonUtil.formatTime(null).length());

		// An empty input returns an empty string, not a time label.
		assertEquals("", CommonUtil.formatRelativeTime(""));
		assertEquals("刚刚", CommonUtil.formatRelativeTime(ago(20 * 1000L)));
		assertEquals("5分钟前", CommonUtil.formatRelativeTime(ago(5 * 60000L + 1000)));
		assertEquals("3小时前", CommonUtil.formatRelativeTime(ago(3 * 3600000L + 1000)));
		assertEquals("2天前", CommonUtil.formatRelativeTime(ago(2 * 86400000L + 1000)));
		// 45 days ago still shows the 30-day label, so the relative form stops at 30 days.
		assertEquals("30天前", CommonUtil.formatRelativeTime(ago(45 * 86400000L)));
	}

	private static String ago(long millis) {
		// Formats the moment millis before now to the second, in the form formatRelativeTime
		// parses.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void resourceCacheKeepsOnlyTheCurrentResource() throws Exception {
		// Marks external storage as mounted before the cache is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResourceCache cache = new ResourceCache(4);
		File dir = cache.getCacheDir();
		dir.mkdirs();
		String oldUrl = "http://api.example/files/boot/old.png", newUrl = "http://api.example/files/boot/new.png";
		// Cache files are named by the URL's hashCode, so this places a file for the old picture.
		new File(dir, String.valueOf(oldUrl.hashCode())).createNewFile();

		// Checking the new URL while its file is missing returns false and makes it current; the
		// old picture's file is gone afterwards.
		assertFalse(cache.check(newUrl));
		assertEquals(newUrl, cache.getCurrent());
		assertFalse(cache.isCached(oldUrl));

		new File(dir, String.valueOf(newUrl.hashCode())).createNewFile();
		assertTrue(cache.check(newUrl));
		// no launch picture any more: the cached one goes too
		assertFalse(cache.check(null));
		// check(null) removed the new file as well, so the directory is empty.
		assertEquals(0, dir.listFiles().length);
	}
}
