/*
 * Checks two flows on the shared TelbeZoApplication instance under Robolectric. Logout must clear
 * the account keys from the "user" preferences but keep device-level keys. Page-access counters
 * kept by PrefsStore must be posted to the Backend by AccessLogUploader and then reset to zero.
 */
package os.imlianlian.telbezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import os.imlianlian.telbezo.dialog.AccessLogUploader;
import os.imlianlian.telbezo.storage.PrefsStore;
import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TelbeZoApplicationTest {

	/**
	 * Both tests read and write preferences through this one instance.
	 */
	final TelbeZoApplication app = TelbeZoApplication.getInstance();

	@Test
	public void logoutDropsTheAccountButKeepsTheDeviceState() {
		SharedPreferences user = app.getSharedPreferences("user", 0);
		// commit writes synchronously, so every value is in place before clearLoginInfo runs.
		user.edit().putString("Uid", "10001").putString("loginCode", "key").putString("Account", "13800000000")
				.putString("PassWord", "123456").putInt("shop_car_count", 3).putString("max_event_msg_id", "7")
				.putString("versionCode", "1").commit();

		app.clearLoginInfo();

		assertNull(user.getString("Uid", null));
		assertNull(user.getString("loginCode", null));
		assertNull(user.getString("PassWord", null));
		assertFalse(user.contains("shop_car_count"));
		// max_event_msg_id and versionCode are the keys that must survive logout; Account is
		// written but is not asserted either way.
		assertEquals("7", user.getString("max_event_msg_id", null));
		assertEquals("1", user.getString("versionCode", null));
	}

	@Test
	public void pageAccessCountsAreSentThenCleared() throws Exception {
		Backend.ensureStarted();
		PrefsStore store = new PrefsStore(app);
		store.countPageAccess("MainActivity");
		store.countPageAccess("MainActivity");
		store.countPageAccess("LotteryDetailActivity");
		// The assertion below shows that countPageAccess leaves this page's counter at 0, so only
		// some pages are counted.
		store.countPageAccess("NotCountedActivity");
		assertEquals(0, store.getInt("NotCountedActivity", 0));
		// Recorded bodies pile up across tests, so the index of the next one is noted now and used
		// to read this upload's body.
		int before = Backend.received("logs.pageAccess").size();

		new AccessLogUploader("10001").uploadLogs();

		// The upload finishes asynchronously; once the MainActivity counter reads 0, the counts
		// have been sent and reset.
		Backend.await(() -> store.getInt("MainActivity", 0) == 0);
		String body = Backend.received("logs.pageAccess").get(before);
		assertTrue(body, body.contains("\"uid\":\"10001\""));
		// Two MainActivity visits give num 2 and one LotteryDetailActivity visit gives num 1, each
		// as a {type,num} object.
		assertTrue(body, body.contains("{\"type\":\"MainActivity\",\"num\":2}"));
		assertTrue(body, body.contains("{\"type\":\"LotteryDetailActivity\",\"num\":1}"));
		assertEquals(0, store.getInt("LotteryDetailActivity", 0));
	}
}
