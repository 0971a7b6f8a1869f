/*
 * Covers address management, nickname editing, cache clearing and logout for the logged-in
 * account. Each screen is built with Robolectric, and the test waits on the stub Backend for
 * changes to be saved. saveAddress fills and submits the address editor. An empty intent adds a
 * new address, and an intent carrying an existing one in the address extra edits it. find locates
 * a row by name. Results from editors are passed back by hand, and later screens are checked to
 * see that the change reached them.
 */
package os.imlianlian.telbezo.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.client.core.prefs.UserPrefs;
import com.image.cache.core.ImageLoader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.activity.MainActivity;
import stub.backend.Backend;

/** Addresses, the nickname and logging out, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void logIn() {
		Backend.ensureStarted();
		StartLauncher.logIn("13800000000", "123456", "10001");
	}

	/**
	 * Waits for the editor to finish so the address is saved before the caller looks at the list.
	 * The detail text includes the name's length, giving names of different lengths different
	 * details.
	 */
	private static void saveAddress(Intent intent, String name) {
		UserAddressEditActivity edit = Robolectric.buildActivity(UserAddressEditActivity.class, intent).setup().get();
		((TextView) edit.findViewById(R.id.et_name)).setText(name);
		((TextView) edit.findViewById(R.id.et_phone)).setText("13800000000");
		((TextView) edit.findViewById(R.id.et_detail)).setText("人民路" + name.length() + "号");
		edit.findViewById(R.id.btn_submit).performClick();
		Backend.await(edit::isFinishing);
	}

	@Test
	public void addressesAreAddedEditedMadeDefaultAndDeleted() {
		saveAddress(new Intent(), "李四");
		saveAddress(new Intent(), "王五");
		UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
		Backend.await(() -> find(list, "王五") >= 0);
		int li = find(list, "李四");

		// Passing the existing address in the address extra makes the editor change that row
		// rather than add one, and the new name marks the edit.
		saveAddress(new Intent().putExtra("address", list.adapter.getAddress(li)), "李四四");
		// The set-default listener runs directly, with the row where the second address sits.
		new AddressSetDefaultListener(list.adapter, find(list, "王五")).onClick(null);
		Backend.await(() -> find(list, "李四四") >= 0 && list.adapter.getAddress(find(list, "王五")).isDefault() == 1);

		int count = list.adapter.getCount();
		// deleteAddress takes a row index, so find is called right before it.
		list.adapter.deleteAddress(find(list, "李四四"));
		Backend.await(() -> list.adapter.getCount() == count - 1 && find(list, "李四四") < 0);
	}

	/**
	 * Linear search by name that returns -1 when the name is absent. The waits use this to detect
	 * that a row has gone.
	 */
	private static int find(UserAddressActivity list, String name) {
		for (int i = 0; i < list.adapter.getCount(); i++) {
			if (name.equals(list.adapter.getAddress(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theNicknameChanges() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		// tv_name exists only once the me tab's view has been made, so the wait covers that.
		Backend.await(() -> main.findViewById(R.id.tv_name) != null);
		TextView meName = (TextView) main.findViewById(R.id.tv_name);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.rl_name).performClick();
		Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
		UserInfoNameEditActivity edit = Robolectric.buildActivity(UserInfoNameEditActivity.class, request).setup().get();
		edit.nameInput.setText("新昵称");
		edit.findViewById(R.id.title_right_tv).performClick();
		Backend.await(edit::isFinishing);
		// The name editor ends with result code 1302 rather than RESULT_OK, and that same code is
		// passed on to receiveResult.
		assertEquals(1302, shadowOf(edit).getResultCode());
		shadowOf(info).receiveResult(request, 1302, shadowOf(edit).getResultIntent());
		assertEquals("新昵称", ((TextView) info.findViewById(R.id.tv_username)).getText().toString());
		// The me tab shows the new name without being rebuilt.
		Backend.await(() -> meName.getText().toString().equals("新昵称"));
	}

	@Test
	public void clearingTheCacheDeletesTheDownloadedImages() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		String url = "http://api.example/files/cat/1.png";
		// Loading a stub URL into a throwaway ImageView puts the file in the disk cache.
		ImageLoader.getInstance(setting).displayImage(url, new ImageView(setting));
		File cached = ImageLoader.getInstance(setting).getDiskCache().getCacheFile(url);
		Backend.await(cached::exists);
		setting.findViewById(R.id.setting_clear_cash).performClick();
		// After the click, clearCacheListener runs directly, and the cached file must be gone at
		// once, with no wait.
		setting.clearCacheListener.onClick(null);
		assertFalse(cached.exists());
	}

	@Test
	public void afterLogoutTheMeTabAsksForLogin() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View logout = setting.findViewById(R.id.btn_loginout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		// The logout dialog's listener runs directly. A null Uid preference marks the logout as
		// done.
		new LogoutDialogListener(setting).onClick(null);
		Backend.await(() -> UserPrefs.getUserString(setting, "Uid") == null);
		assertEquals(LoginGuideActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		Intent next;
		// Skips other started activities. The me tab must send a logged-out user to
		// LoginGuideActivity.
		do {
			next = shadowOf(main).getNextStartedActivity();
		} while (next != null && !LoginGuideActivity.class.getName().equals(next.getComponent().getClassName()));
		assertEquals(LoginGuideActivity.class.getName(), next.getComponent().getClassName());
	}
}
