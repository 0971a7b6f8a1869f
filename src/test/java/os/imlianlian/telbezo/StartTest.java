/*
 * Tests the start path with an account stored before each test as "bind_phone" and "PassWord",
 * which the launcher's auto-login uses. It checks that the wake lock follows MainActivity's pause
 * and resume, and that launch logs in as uid 10001 with a home list showing a name from the
 * backend seed file. It checks that the introduction shows only on a version's first start, and
 * that adding from the home grid sets the cart badge to the cart's size. A newer version must show
 * VersionDialog, whose later button sends mobile.ignoreVersion with the account's uid.
 */
package os.imlianlian.telbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static os.imlianlian.telbezo.StartLauncher.launch;
import static os.imlianlian.telbezo.StartLauncher.launchUntilMain;
import static os.imlianlian.telbezo.StartLauncher.nextStarted;
import static os.imlianlian.telbezo.StartLauncher.runUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.lottery.LotteryItem;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.ShopCarOperation;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import os.imlianlian.telbezo.activity.CommShareActivity;
import os.imlianlian.telbezo.activity.IntroduceActivity;
import os.imlianlian.telbezo.activity.MainActivity;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.widget.VersionDialog;
import stub.backend.Backend;

/** The start job: launcher activity, auto-login with the stored account, MainActivity's home tab, cart badge, version. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Context app;

	@Before
	public void storedAccount() {
		// Robolectric gives each test a fresh application, so the account is written again before
		// every test.
		Backend.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		UserPrefs.saveUserString(app, "bind_phone", "13800000000");
		UserPrefs.saveUserString(app, "PassWord", "123456");
	}

	static ListView homeList(MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.listview);
		// Tests read child 1 as a lottery cell, so they wait until the list has more than one
		// child.
		runUntil(() -> list.getChildCount() > 1);
		return list;
	}

	@Test
	public void theWakeLockIsHeldOnlyWhileTheMainScreenShows() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// getLatestWakeLock is the last lock created; setup resumes the activity, which holds it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		main.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		main.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void launcherLogsInAndHomeShowsBackendLotteries() throws Exception {
		MainActivity main = launchUntilMain();
		// The stored phone account is expected to log in as uid 10001.
		assertEquals("10001", UserPrefs.getUserString(app, "Uid"));
		assertFalse(UserPrefs.getUserString(app, "loginCode").isEmpty());
		String name = ((TextView) homeList(main).getChildAt(1).findViewById(R.id.tv_telbezo_name)).getText().toString();
		assertFalse(name.isEmpty());
		// The shown name must appear as a quoted JSON string in the seed file, read by a path
		// relative to the working directory.
		assertTrue(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8").contains("\"" + name + "\""));
	}

	@Test
	public void introductionShowsOnTheFirstStartOfAVersionOnly() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// the first start passes the introduction, whose share choice (selected by default) shares to WeChat moments
		MainActivity main = launchUntilMain();
		Intent share;
		// Other started intents are skipped until the share activity; if none comes, nextStarted
		// times out.
		do {
			share = nextStarted(main);
		} while (!CommShareActivity.class.getName().equals(share.getComponent().getClassName()));
		assertEquals(2, share.getIntExtra("share_type", 0));
		// A second start of the same version goes straight to MainActivity.
		Activity splash = launch(launcher);
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		// Storing versionCode "0" makes the next start count as the first start of a version.
		new PrefsStore(app).putString("versionCode", "0");
		splash = launch(launcher);
		Intent next = nextStarted(splash);
		assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
		IntroduceActivity introduce = (IntroduceActivity) launch(next);
		StartLauncher.enter(introduce);
		assertEquals(MainActivity.class.getName(), nextStarted(introduce).getComponent().getClassName());
	}

	@Test
	public void addingFromHomeGridShowsCartCountOnBadge() throws Exception {
		MainActivity main = launchUntilMain();
		View cell = homeList(main).getChildAt(1).findViewById(R.id.telbezo_left);
		String name = ((TextView) cell.findViewById(R.id.tv_telbezo_name)).getText().toString();
		final PrefsStore prefs = new PrefsStore(app);
		// -1 marks the count as not yet written, so the wait below sees only the fresh value.
		prefs.putInt("shop_car_count", -1);
		cell.findViewById(R.id.tv_add_to_buy).performClick();
		final TextView badge = (TextView) main.findViewById(R.id.shopcar_unread_tv);
		runUntil(() -> prefs.getInt("shop_car_count", -1) != -1);
		// The badge must become visible and show the stored cart count.
		runUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("" + prefs.getInt("shop_car_count", 0)));

		// The array lets the anonymous listener hand the list back to the polling test thread.
		final List<?>[] cart = new List<?>[1];
		Map<String, Object> list = new HashMap<String, Object>();
		list.put("opt", "list");
		list.put("uid", "10001");
		new ShopCarOperation(app, new ResponseListener() {
			public void onResult(Object obj, Object other, Object other2, int type, int count, int flag) {
				cart[0] = (List<?>) obj;
			}

			public void onMessage(String text, int code, int type) {
			}
		}, 1705).send(list, 1);
		runUntil(() -> cart[0] != null);
		// The badge shows the number of cart rows, not the number of shares.
		assertEquals(String.valueOf(cart[0].size()), badge.getText().toString());
		boolean added = false;
		for (Object item : cart[0]) {
			// The added cell's name must match at least one row in the cart.
			added |= ((LotteryItem) item).getLotteryName().equals(name);
		}
		assertTrue(added);
	}

	@Test
	public void newerVersionShowsDialogAndLaterSendsIgnore() throws Exception {
		// The stored account is switched to the phone account checked below as uid 10002.
		UserPrefs.saveUserString(app, "bind_phone", "13900000000");
		UserPrefs.saveUserString(app, "PassWord", "654321");
		launchUntilMain();
		runUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		// The count of ignoreVersion requests before the click is the baseline, so requests sent
		// earlier are not taken for this one.
		final int ignored = Backend.received("mobile.ignoreVersion").size();
		((Button) dialog.findViewById(R.id.btn_dialog1)).performClick();
		// The click closes the dialog at once, before the request reaches the backend.
		assertFalse(dialog.isShowing());
		runUntil(() -> Backend.received("mobile.ignoreVersion").size() > ignored);
		// The first request after the baseline must carry this account's uid.
		assertTrue(Backend.received("mobile.ignoreVersion").get(ignored).contains("\"uid\":\"10002\""));
	}
}
