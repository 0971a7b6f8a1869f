package os.imlianlian.telbezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryItem;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.ShopCarOperation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.activity.ConfirmOrderPayActivity;
import os.imlianlian.telbezo.activity.LotteryJoinedActivity;
import os.imlianlian.telbezo.activity.MainActivity;
import os.imlianlian.telbezo.activity.ShowDetailActivity;
import os.imlianlian.telbezo.storage.PrefsStore;
import stub.backend.Backend;

/** The four tabs after the home tab, each switched to in MainActivity and filled from stubs/backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TabsTest {

	private MainActivity main;

	/** The seeded user with 1000 coins logged in through the start (auto-login with the stored phone). */
	@Before
	public void setUp() throws Exception {
		Backend.ensureStarted();
		UserPrefs.saveUserString(RuntimeEnvironment.getApplication(), "bind_phone", "13800000000");
		UserPrefs.saveUserString(RuntimeEnvironment.getApplication(), "PassWord", "123456");
		main = StartLauncher.launchUntilMain();
	}

	private Object tab(int index, int buttonId) {
		main.findViewById(buttonId).performClick();
		return main.fragments.get(index);
	}

	/** Forgets the screens started so far (the start's own, the one-time introduction). */
	private void drain() {
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
		}
		return texts.toString();
	}

	@Test
	public void latestAnnouncedTabListsTheDrawnLotteryWithItsWinner() throws Exception {
		final OnNewFragment fragment = (OnNewFragment) tab(1, R.id.tab_rb_b);
		StartLauncher.runUntil(() -> fragment.adapter != null && fragment.adapter.getCount() > 0);
		assertEquals("挂耳咖啡 30包", fragment.adapter.getLottery(0).getLotteryName());
		assertTrue(texts(fragment.adapter.getView(0, null, fragment.listView)).contains("获得者：幸运星"));

		drain();
		fragment.listView.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(fragment.adapter.getLottery(0).getId(), next.getIntExtra("id", 0));

		// a lottery announced two seconds from now counts down, then the list reloads from the backend
		int announced = fragment.adapter.getCount();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		LotteryInfo soon = new LotteryInfo();
		soon.fromJsonTimed(new JSONObject().put("id", 1).put("lotteryName", "soon").put("state", 1)
				.put("openUpTime", format.format(new Date(System.currentTimeMillis() + 2000))), format.format(new Date()));
		fragment.adapter.addItems(Collections.singletonList(soon));
		fragment.handler.sendEmptyMessage(1);
		assertTrue(texts(fragment.adapter.getView(announced, null, fragment.listView)).contains("揭晓倒计时：00:0"));
		StartLauncher.runUntil(() -> fragment.adapter.getCount() == announced);
	}

	@Test
	public void showsTabListsPostsAndPraiseReachesTheBackend() throws Exception {
		final ShowFragment fragment = (ShowFragment) tab(2, R.id.tab_rb_c);
		StartLauncher.runUntil(() -> fragment.adapter != null && fragment.adapter.getCount() > 0);
		assertTrue(fragment.adapter.getInfo(0).getText().contains("第一次中奖"));

		fragment.adapter.getView(0, null, fragment.listView).findViewById(R.id.tv_praise).performClick();
		StartLauncher.runUntil(() -> fragment.adapter.getInfo(0).getPraise() == 1);
		fragment.adapter.clear();
		fragment.page = 1;
		fragment.loadData();
		StartLauncher.runUntil(() -> fragment.adapter.getCount() > 0);
		assertEquals(1, fragment.adapter.getInfo(0).getPraise());
		assertEquals(1, fragment.adapter.getInfo(0).getPraiseNum());

		drain();
		fragment.listView.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("" + fragment.adapter.getInfo(0).getId(), next.getStringExtra("id"));
	}

	@Test
	public void cartTabQuantityPayAndDeleteReachTheBackend() throws Exception {
		final ShopCarFragment fragment = (ShopCarFragment) tab(3, R.id.tab_rb_d);
		StartLauncher.runUntil(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
		// the "+" of the first lottery on the home grid
		final TelbeZoFragment home = (TelbeZoFragment) main.fragments.get(0);
		StartLauncher.runUntil(() -> home.adapter.getCount() > 0);
		home.adapter.getView(0, null, home.listView).findViewById(R.id.telbezo_left)
				.findViewById(R.id.tv_add_to_buy).performClick();
		StartLauncher.runUntil(() -> new PrefsStore(main).getInt("shop_car_count", 0) == 1);
		fragment.loadCartData();
		StartLauncher.runUntil(() -> fragment.selectHelper.getCount() == 1);
		assertEquals(1, fragment.totalPrice);

		// "+" then a typed quantity, each sent as lottery.checkList opt=update
		View row = fragment.selectHelper.getView(0, null, null);
		row.findViewById(R.id.tv_add).performClick();
		assertEquals(2, fragment.totalPrice);
		StartLauncher.runUntil(() -> cartList().get(0).getAddNum() == 2);
		EditText number = (EditText) row.findViewById(R.id.et_num);
		number.setText("4");
		number.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(4, fragment.totalPrice);
		StartLauncher.runUntil(() -> cartList().get(0).getAddNum() == 4);

		// pay: a prepay order, then the pay screen with its total
		drain();
		fragment.payButton.performClick();
		final Intent[] pay = new Intent[1];
		StartLauncher.runUntil(() -> (pay[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(ConfirmOrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
		assertTrue(pay[0].getIntExtra("orderId", 0) > 0);
		assertEquals(4, pay[0].getIntExtra("total", 0));

		// edit mode, select all, delete
		fragment.loadCartData();
		StartLauncher.runUntil(() -> fragment.selectHelper.getCount() == 1);
		fragment.editButton.performClick();
		fragment.getView().findViewById(R.id.tv_select_all).performClick();
		assertTrue(fragment.deleteButton.isEnabled());
		fragment.deleteButton.performClick();
		StartLauncher.runUntil(() -> fragment.selectHelper.getCount() == 0 && !fragment.selectHelper.isEditMode());
		assertTrue(cartList().isEmpty());
		assertEquals(0, new PrefsStore(main).getInt("shop_car_count", -1));
		assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());

		// the empty cart's "go grab" button goes back to the home tab by broadcast
		button(fragment.emptyLayout).performClick();
		StartLauncher.runUntil(() -> ((RadioButton) main.findViewById(R.id.tab_rb_a)).isChecked());
	}

	private static Button button(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof Button ? (Button) view : null;
	}

	@Test
	public void meTabShowsTheLoggedInUserAndOpensHisRecords() throws Exception {
		final MeFragment fragment = (MeFragment) tab(4, R.id.tab_rb_e);
		StartLauncher.runUntil(() -> fragment.getView() != null);
		String screen = texts(fragment.getView());
		assertTrue(screen, screen.contains("小夺宝"));
		assertTrue(screen, screen.contains("抢宝币：1000"));

		drain();
		fragment.getView().findViewById(R.id.tv_joined).performClick();
		assertEquals(LotteryJoinedActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The cart as the backend holds it (lottery.checkList opt=list). */
	private List<LotteryItem> cartList() {
		final Object[] reply = new Object[1];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("opt", "list");
		params.put("uid", UserPrefs.getUserString(main, "Uid"));
		new ShopCarOperation(main, listener(reply), 1705).send(params, 1);
		try {
			StartLauncher.runUntil(() -> reply[0] != null);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return (List<LotteryItem>) reply[0];
	}

	private static ResponseListener listener(final Object[] reply) {
		return new ResponseListener() {
			@Override
			public void onResult(Object obj, Object extra1, Object extra2, int type, int arg1, int arg2) {
				reply[0] = obj;
			}

			@Override
			public void onMessage(String msg, int arg1, int type) {
				reply[0] = new AssertionError(msg);
			}
		};
	}
}
