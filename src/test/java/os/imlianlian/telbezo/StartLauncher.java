/*
 * Drives the app under Robolectric from its launcher activity to MainActivity and prints the home
 * screen's texts; StartTest reuses its static helpers. launchUntilMain grants permissions and sets
 * an ANDROID_ID if none is set. It then launches each intent the current activity starts, passing
 * through the introduction with enter, until a MainActivity appears. runUntil is the shared wait:
 * it advances the main looper's clock in 100 ms steps so posted and delayed work runs, and fails
 * after 20 s of real time.
 */
package os.imlianlian.telbezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.app.client.core.prefs.UserPrefs;

import os.imlianlian.telbezo.activity.IntroduceActivity;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.activity.MainActivity;
import stub.backend.Backend;

/**
 * The start command (README "Start"), not a test: it does the host's part. It starts the backend replacement,
 * grants the manifest's permissions as an install would, launches the manifest's launcher activity, follows the
 * activities it starts until MainActivity shows, and prints the texts of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StartLauncher {

	@Test
	public void start() throws Exception {
		Backend.ensureStarted();
		Activity main = launchUntilMain();
		final ListView home = (ListView) main.findViewById(R.id.listview);
		// More than one child means the list holds rows beyond the first, filled from the
		// backend's data.
		runUntil(() -> home.getChildCount() > 1);
		System.out.println("==== " + main.getClass().getSimpleName() + " ====");
		// screenTexts walks the whole window from its decor view, so texts outside the list are
		// printed too.
		for (String text : screenTexts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}

	/** Installs the app (its permissions granted) on a device with an id, launches its launcher activity and follows it to MainActivity. */
	public static MainActivity launchUntilMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// Every permission the manifest requests is granted up front, as an install would.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The id is set only when absent, so one set earlier in the same run is kept.
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			// a device has an id of its own; the host gives this one
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
		}
		// getLaunchIntentForPackage resolves the manifest's launcher activity.
		Activity current = launch(pm.getLaunchIntentForPackage(app.getPackageName()));
		// If an activity starts nothing, nextStarted times out in runUntil, so this loop cannot
		// spin forever.
		while (!(current instanceof MainActivity)) {
			if (current instanceof IntroduceActivity) {
				// The introduction starts its next activity only after the enter tap, so it must
				// be driven before waiting.
				enter((IntroduceActivity) current);
			}
			current = launch(nextStarted(current));
		}
		return (MainActivity) current;
	}

	/** The first start of a version shows the introduction: the user pages to its last page and taps enter. */
	public static void enter(IntroduceActivity introduce) throws InterruptedException {
		((ViewPager) introduce.findViewById(R.id.viewpaper)).setCurrentItem(2);
		// Index 2 is taken as the last page; the button is looked up only after the looper has run
		// the page change.
		runUntil(() -> introduce.findViewById(R.id.ok_btn) != null);
		introduce.findViewById(R.id.ok_btn).performClick();
	}

	/** Waits for the next activity that from starts. */
	public static Intent nextStarted(Activity from) throws InterruptedException {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so it is kept in next[0]; the array lets the
		// lambda write it.
		runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs a user in on LoginGuideActivity and waits until his uid is stored. */
	public static void logIn(String phone, String password, String uid) {
		// setup runs the activity through create, start and resume.
		LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		((TextView) login.findViewById(R.id.account_edittext)).setText(phone);
		((TextView) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The login answers asynchronously, so this polls until the stored Uid equals the expected
		// one.
		Backend.await(() -> uid.equals(UserPrefs.getUserString(login, "Uid")));
	}

	public static Activity launch(Intent intent) throws Exception {
		// A fresh activity of the intent's component class is built with the intent, so its extras
		// reach it; a class that is not an Activity throws ClassCastException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper, with its clock, until the condition holds; fails after 20 s. */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// This is a real-time deadline, separate from the looper's clock, which moves forward 100
		// ms per pass.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short real sleep gives other threads time to post their results to the looper.
			Thread.sleep(20);
		}
	}

	/** The texts of the shown views under root, in screen order. */
	public static List<String> screenTexts(View root) {
		List<String> texts = new ArrayList<String>();
		// Only shown TextViews with non-empty text count; buttons extend TextView, so their labels
		// are included.
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
			texts.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			// Children are visited in order after their parent, so texts come out top-down in view
			// order.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(screenTexts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}
}
