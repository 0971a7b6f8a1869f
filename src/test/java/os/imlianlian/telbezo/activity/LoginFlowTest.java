/*
 * Drives the login activities against the backend: three-step registration (phone, SMS code,
 * password), phone login, password reset, and sign-in through WeChat and QQ followed by phone
 * binding. Results are read from UserPrefs ("Uid", "loginCode", "PassWord", "bind_phone"), toasts
 * and started intents. Backend.await polls each condition, and Backend.smsCode supplies the code
 * the backend issued for a phone. The manifest's permissions are granted before each test.
 */
package os.imlianlian.telbezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.app.client.core.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.me.BindPhoneActivity;
import os.imlianlian.telbezo.wxapi.WXEntryActivity;
import stub.backend.Backend;

/** Login, registration, password reset, phone binding and third-party sign-in, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private String user(String key) {
		return UserPrefs.getUserString(app, key);
	}

	/** The three registration steps, with the code the backend sent; returns the new user's uid. */
	private String register(String phone, String password) {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phont_edittext, phone);
		click(register, R.id.btn_getverfity_code);
		// step becomes 1 once the code request has succeeded.
		Backend.await(() -> register.step == 1);
		// an empty code is refused without leaving a loading dialog up
		click(register, R.id.btn_check_verfity_code);
		assertEquals("请输入正确的数字验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The code the backend issued for this phone is typed in, so the check passes.
		type(register, R.id.register_verfity_code, Backend.smsCode(phone));
		click(register, R.id.btn_check_verfity_code);
		Backend.await(() -> register.step == 2);
		type(register, R.id.et_register_passwd, password);
		click(register, R.id.btn_register_finish);
		// Finishing registration closes the activity and starts MainActivity.
		Backend.await(register::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// Registration stored the new user's Uid.
		return user("Uid");
	}

	private LoginGuideActivity login(String phone, String password) {
		// Clearing the user first means any Uid or loginCode found afterwards comes from this
		// login.
		UserPrefs.clearUser(app);
		LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		type(login, R.id.account_edittext, phone);
		type(login, R.id.password_edittext, password);
		// Returns without waiting; callers await finishing or a toast.
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void registerThenLogIn() {
		String uid = register("13712340001", "first1");
		assertNotNull(uid);
		LoginGuideActivity login = login("13712340001", "first1");
		Backend.await(login::isFinishing);
		assertEquals(uid, user("Uid"));
		assertNotNull(user("loginCode"));
		// The password typed at login is stored under "PassWord".
		assertEquals("first1", user("PassWord"));
	}

	@Test
	public void wrongPasswordShowsTheMessage() {
		LoginGuideActivity login = login("13800000000", "000000");
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login stores no loginCode, and login cleared any earlier one.
		assertNull(user("loginCode"));
	}

	@Test
	public void resetPasswordThenLogIn() {
		String uid = register("13712340002", "first2");
		FindPasswdActivity find = Robolectric.buildActivity(FindPasswdActivity.class).setup().get();
		type(find, R.id.account_edittext, "13712340002");
		click(find, R.id.btn_get_code);
		// The listener is also called directly with a null view; counting turns true once the code
		// countdown starts.
		find.clickListener.onClick(null);
		Backend.await(() -> find.counting);
		type(find, R.id.verfcode_edittext, Backend.smsCode("13712340002"));
		type(find, R.id.password_edittext, "second2");
		click(find, R.id.btn_login);
		Backend.await(find::isFinishing);

		// Logging in with the new password must reach the same uid that registration gave.
		Backend.await(login("13712340002", "second2")::isFinishing);
		assertEquals(uid, user("Uid"));
	}

	@Test
	public void wechatSignInLogsIn() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// A package named for WeChat is registered with the package manager before the click.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		UserPrefs.clearUser(app);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.btn_login_wechat);
		// The stand-in answers as WeChat does: it starts the app's WXEntryActivity with the response.
		Intent reply = shadowOf(register).getNextStartedActivity();
		// The reply intent targets the app's WXEntryActivity, which is built with it to finish the
		// sign-in.
		assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
		// loginCode appears once WXEntryActivity's response has been handled.
		Backend.await(() -> user("loginCode") != null);
		assertNotNull(user("Uid"));
		// No phone is bound to the new WeChat user yet, so binding comes next.
		Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(BindPhoneActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindPhoneAfterQqSignIn() {
		UserPrefs.clearUser(app);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.btn_login_qq);
		// QQ sign-in leads straight to BindPhoneActivity, and a login key is already stored by
		// then.
		Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		Intent bind = shadowOf(register).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertNotNull(user("loginCode"));

		BindPhoneActivity phone = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
		type(phone, R.id.account_edittext, "13712340003");
		click(phone, R.id.btn_get_verfitycode);
		// Waits until the backend has issued a code for the new phone.
		Backend.await(() -> Backend.smsCode("13712340003") != null);
		// On this screen the SMS code goes into the field with id password_edittext.
		type(phone, R.id.password_edittext, Backend.smsCode("13712340003"));
		click(phone, R.id.title_right_tv);
		Backend.await(phone::isFinishing);
		// A successful binding stores the phone under "bind_phone".
		assertEquals("13712340003", user("bind_phone"));
	}
}
