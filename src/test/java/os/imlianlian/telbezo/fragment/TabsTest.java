/*
 * Drives the four tabs after the home tab of MainActivity from end to end. Each test clicks a tab
 * button and takes the fragment from main.fragments. It waits with StartLauncher.runUntil for
 * Backend data, then clicks rows and buttons and checks the intents started and the state on the
 * backend. Before every test, setUp logs in a seeded user by launching through the start screen.
 * Helpers flatten a view tree to text, find the first button in a tree and drop pending started
 * activities. They also query the cart from the backend through ShopCarOperation, so changes are
 * checked on the server and not just in the adapter.
 */
package os.imlianlian.telbezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryItem;
import com.a.a.a.lottery.Post;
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
import os.imlianlian.telbezo.activity.MsgMainActivity;
import os.imlianlian.telbezo.activity.ShowDetailActivity;
import os.imlianlian.telbezo.activity.me.UserInfoActivity;
import os.imlianlian.telbezo.storage.PrefsStore;
import stub.backend.Backend;

/** The four tabs after the home tab, each switched to in MainActivity and filled from stubs/backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TabsTest {

	/**
	 * setUp sets this anew for each test; every helper reads fragments and started intents from
	 * it.
	 */
	private MainActivity main;

	/** The seeded user with 1000 coins logged in through the start (auto-login with the stored phone). */
	@Before
	public void setUp() throws Exception {
		// The phone and password must be in UserPrefs before launchUntilMain, because the start
		// screen logs in with them.
		Backend.ensureStarted();
		UserPrefs.saveUserString(RuntimeEnvironment.getApplication(), "bind_phone", "13800000000");
		UserPrefs.saveUserString(RuntimeEnvironment.getApplication(), "PassWord", "123456");
		main = StartLauncher.launchUntilMain();
	}

	/**
	 * Clicking the radio button shows the tab; index must match that tab's position in
	 * main.fragments, 1 to 4 for buttons b to e.
	 */
	private Object tab(int index, int buttonId) {
		main.findViewById(buttonId).performClick();
		return main.fragments.get(index);
	}

	/** Forgets the screens started so far (the start's own, the one-time introduction). */
	private void drain() {
		// The loop body is empty because getNextStartedActivity removes each intent it returns;
		// looping to null leaves the next click's intent at the front.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Depth-first text of a view. A TextView gives its own text, and a ViewGroup joins its
	 * children's texts with a newline after each. Any other view gives an empty string. The
	 * newlines are why the expected substrings below put \n between fields.
	 */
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
		// The list loads asynchronously, so the test waits until the adapter exists and has rows.
		StartLauncher.runUntil(() -> fragment.adapter != null && fragment.adapter.getCount() > 0);
		int seeded = -1;
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			// Matches the seeded drawn lottery by three consecutive lines of its row text; if
			// several rows match, the last one is kept.
			if (texts(fragment.adapter.getView(i, null, fragment.listView)).contains("挂耳咖啡 30包\n期号：105\n获得者：幸运星")) {
				seeded = i;
			}
		}
		assertTrue(seeded >= 0);

		// Clears earlier starts so the next intent read comes from this item click.
		drain();
		// With a null view, the position and id are both the row index.
		fragment.listView.performItemClick(null, seeded, seeded);
		Intent next = shadowOf(main).getNextStartedActivity();
		// The detail screen gets the lottery id as an int extra named id.
		assertEquals(fragment.adapter.getLottery(seeded).getId(), next.getIntExtra("id", 0));

		// a lottery announced two seconds from now counts down, then the list reloads from the backend
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final LotteryInfo soon = new LotteryInfo();
		// The second argument is the current time, so openUpTime lies two seconds after it and the
		// item is still counting down.
		soon.fromJsonTimed(new JSONObject().put("id", 1).put("lotteryName", "soon").put("state", 1)
				.put("openUpTime", format.format(new Date(System.currentTimeMillis() + 2000))), format.format(new Date()));
		// The list is replaced by this one item, so row 0 is the countdown.
		fragment.adapter.clear();
		fragment.adapter.addItems(Collections.singletonList(soon));
		fragment.handler.sendEmptyMessage(1);
		// After message 1 reaches the handler, the row must show a countdown under ten seconds,
		// such as 00:01.
		assertTrue(texts(fragment.adapter.getView(0, null, fragment.listView)).contains("揭晓倒计时：00:0"));
		// The list reloads when the time is up: more than one row, with a first row that is not
		// the local item, means the backend's list replaced it.
		StartLauncher.runUntil(() -> fragment.adapter.getCount() > 1 && fragment.adapter.getLottery(0) != soon);
	}

	@Test
	public void showsTabListsPostsAndPraiseReachesTheBackend() throws Exception {
		final ShowFragment fragment = (ShowFragment) tab(2, R.id.tab_rb_c);
		StartLauncher.runUntil(() -> fragment.adapter != null && fragment.adapter.getCount() > 0);
		// The seeded post starts unpraised (getPraise is 0), and its praise count is noted so the
		// increase can be checked.
		final int seeded = seededShow(fragment);
		assertEquals(0, fragment.adapter.getInfo(seeded).getPraise());
		int praises = fragment.adapter.getInfo(seeded).getPraiseNum();

		// getView with no convert view builds a fresh row, and clicking its praise view sends the
		// praise.
		fragment.adapter.getView(seeded, null, fragment.listView).findViewById(R.id.tv_praise).performClick();
		StartLauncher.runUntil(() -> fragment.adapter.getInfo(seeded).getPraise() == 1);
		// Reloading page 1 into an empty adapter shows the praise was stored by the backend, not
		// just set locally.
		fragment.adapter.clear();
		fragment.page = 1;
		fragment.loadData();
		StartLauncher.runUntil(() -> fragment.adapter.getCount() > 0);
		// The post is looked up again by its text because the reload may put rows in a different
		// order.
		Post after = fragment.adapter.getInfo(seededShow(fragment));
		assertEquals(1, after.getPraise());
		assertEquals(praises + 1, after.getPraiseNum());

		drain();
		fragment.listView.performItemClick(null, seeded, seeded);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowDetailActivity.class.getName(), next.getComponent().getClassName());
		// ShowDetailActivity gets the id as a string extra, unlike the lottery detail screen,
		// which gets an int.
		assertEquals("" + after.getId(), next.getStringExtra("id"));
	}

	/**
	 * Returns the first post whose text contains the seeded marker, and fails the test if none is
	 * listed.
	 */
	private static int seededShow(ShowFragment fragment) {
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			if (fragment.adapter.getInfo(i).getText().contains("第一次中奖")) {
				return i;
			}
		}
		throw new AssertionError("the seeded show is not listed");
	}

	@Test
	public void cartTabQuantityPayAndDeleteReachTheBackend() throws Exception {
		final ShopCarFragment fragment = (ShopCarFragment) tab(3, R.id.tab_rb_d);
		// the "+" of the first lottery on the home grid
		final TelbeZoFragment home = (TelbeZoFragment) main.fragments.get(0);
		StartLauncher.runUntil(() -> home.adapter.getCount() > 0);
		final PrefsStore prefs = new PrefsStore(main);
		// -1 marks the count as unknown; the wait below ends once the add-to-cart reply stores a
		// positive count.
		prefs.putInt("shop_car_count", -1);
		// Clicks the add button in the left cell of row 0 on the home grid.
		home.adapter.getView(0, null, home.listView).findViewById(R.id.telbezo_left)
				.findViewById(R.id.tv_add_to_buy).performClick();
		StartLauncher.runUntil(() -> prefs.getInt("shop_car_count", -1) > 0);
		// Clearing the adapter and reloading makes it show the backend's cart after the add.
		fragment.cartAdapter.clear();
		fragment.loadCartData();
		StartLauncher.runUntil(() -> fragment.cartAdapter.getCount() > 0);
		int row = -1;
		for (int i = 0; i < fragment.cartAdapter.getCount(); i++) {
			LotteryItem item = fragment.cartAdapter.getProduct(i);
			// A usable row allows single steps (minimum 1) and has room for three more than its
			// current quantity, so the +1 and +3 below stay in range; the last such row is used.
			if (item.getUserNumMin() == 1 && item.getAddNum() + 3 <= item.getUserNumRemain()) {
				row = i;
			}
		}
		final LotteryItem item = fragment.cartAdapter.getProduct(row);
		final int added = item.getAddNum();
		// For this row each unit of quantity adds 1 to totalPrice: +1 gives total + 1 and quantity
		// added + 3 gives total + 3.
		int total = fragment.totalPrice;

		// "+" then a typed quantity, each sent as lottery.checkList opt=update
		View view = fragment.cartAdapter.getView(row, null, null);
		view.findViewById(R.id.tv_add).performClick();
		assertEquals(total + 1, fragment.totalPrice);
		// The local total changes at once, but the backend quantity only after the request, so the
		// test polls cartAddNum.
		StartLauncher.runUntil(() -> cartAddNum(item.getLotteryId()) == added + 1);
		EditText number = (EditText) view.findViewById(R.id.et_num);
		number.setText("" + (added + 3));
		// The done action submits the typed quantity, added + 3, so the total becomes total + 3.
		number.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(total + 3, fragment.totalPrice);
		StartLauncher.runUntil(() -> cartAddNum(item.getLotteryId()) == added + 3);

		// pay: a prepay order, then the pay screen with the cart's total
		drain();
		fragment.payButton.performClick();
		final Intent[] pay = new Intent[1];
		// The prepay order needs a backend round trip first, so the test polls until the pay
		// screen starts; the array lets the lambda keep the intent.
		StartLauncher.runUntil(() -> (pay[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(ConfirmOrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
		// A positive orderId shows the order was created, and total matches the cart after both
		// edits.
		assertTrue(pay[0].getIntExtra("orderId", 0) > 0);
		assertEquals(total + 3, pay[0].getIntExtra("total", 0));

		// edit mode, select all, delete
		fragment.editButton.performClick();
		fragment.getView().findViewById(R.id.tv_select_all).performClick();
		assertTrue(fragment.deleteButton.isEnabled());
		fragment.deleteButton.performClick();
		// Deletion is done when the list is empty and edit mode has been left.
		StartLauncher.runUntil(() -> fragment.cartAdapter.getCount() == 0 && !fragment.cartAdapter.isEditMode());
		assertTrue(cartList().isEmpty());
		assertEquals(0, prefs.getInt("shop_car_count", -1));
		assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());

		// the empty cart's "go grab" button goes back to the home tab by broadcast
		button(fragment.emptyLayout).performClick();
		// The broadcast is handled asynchronously, so the test waits for the home tab's radio
		// button to become checked.
		StartLauncher.runUntil(() -> ((RadioButton) main.findViewById(R.id.tab_rb_a)).isChecked());
	}

	/**
	 * Searches children before the view itself, so it returns the first Button in depth-first
	 * order, or null if there is none.
	 */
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
		// The fragment's view exists only some time after the tab click.
		StartLauncher.runUntil(() -> fragment.getView() != null);
		String screen = texts(fragment.getView());
		// what the login reply stored (other tests may have renamed the user or spent coins)
		String name = UserPrefs.getUserString(main, "username");
		assertTrue(name.length() > 0);
		assertTrue(screen, screen.contains(name));
		// The -1 default can never form a real label, so a missing jewel value fails the check.
		assertTrue(screen, screen.contains("抢宝币：" + new PrefsStore(main).getInt("jewel", -1)));

		drain();
		// Each click is followed straight away by reading the intent it started, which keeps the
		// queue in step.
		fragment.getView().findViewById(R.id.tv_joined).performClick();
		assertEquals(LotteryJoinedActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		fragment.getView().findViewById(R.id.iv_head).performClick();
		assertEquals(UserInfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the home tab's message icon opens the messages of a user with a bound phone
		((TelbeZoFragment) main.fragments.get(0)).getView().findViewById(R.id.title_right_imagebutton).performClick();
		assertEquals(MsgMainActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 积分商城: the login reply's duibaUrl, the page CreditActivity loads
		View credit = fragment.getView().findViewById(R.id.tv_credit);
		assertEquals(View.VISIBLE, credit.getVisibility());
		credit.performClick();
		// Launches the started intent as a real activity to read the URL its WebView loaded, then
		// fetches that URL to check the page content.
		WebView web = (WebView) StartLauncher.launch(shadowOf(main).getNextStartedActivity()).findViewById(R.id.webview);
		assertTrue(new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8").contains("<h3>积分商城</h3>"));
	}

	/**
	 * Returns the backend's quantity for the lottery, or 0 if the lottery is not in the cart.
	 */
	private int cartAddNum(int lotteryId) {
		for (LotteryItem item : cartList()) {
			if (item.getLotteryId() == lotteryId) {
				return item.getAddNum();
			}
		}
		return 0;
	}

	/** The cart as the backend holds it (lottery.checkList opt=list). */
	private List<LotteryItem> cartList() {
		// A one-slot array carries the reply out of the listener.
		final Object[] reply = new Object[1];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("opt", "list");
		params.put("uid", UserPrefs.getUserString(main, "Uid"));
		// The request is answered asynchronously; runUntil keeps the loop going until the listener
		// fills the slot.
		new ShopCarOperation(main, listener(reply), 1705).send(params, 1);
		try {
			StartLauncher.runUntil(() -> reply[0] != null);
		} catch (InterruptedException e) {
			// An interrupted wait becomes a test failure, so callers need not declare
			// InterruptedException.
			throw new AssertionError(e);
		}
		// If onMessage fired, the slot holds an AssertionError, which is not a List, so this cast
		// throws ClassCastException and the test fails.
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
				// The error message is stored as an AssertionError, not thrown here, so the
				// waiting loop still ends.
				reply[0] = new AssertionError(msg);
			}
		};
	}
}
