/*
 * Pays for cart orders and tops up coins against the running backend, with the payment SDK classes
 * answering as each test sets them. The helpers call, map, lotteryId, myNumbers and coins send
 * operations directly and block on the replies. They measure the coin balance and shares held
 * before and after each payment. payScreenFor empties the cart, adds the wanted shares and reaches
 * ConfirmOrderPayActivity through the cart tab, as a user would. The @After method sets every SDK
 * back to an unpaid answer, so a paid answer set by one test never reaches the next.
 */
package os.imlianlian.telbezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.lottery.CoinRecord;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryItem;
import com.a.a.a.lottery.LotteryResult;
import com.a.a.a.lottery.RedPackage;
import com.a.a.a.lottery.Showcase;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LotteryOperation;
import com.telbezo.operation.RechargeOperation;
import com.telbezo.operation.ShopCarOperation;
import com.switfpass.pay.activity.PayPlugin;
import com.unionpay.uppay.PayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import os.android.alipay.Alipay;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.activity.me.ChargeActivity;
import os.imlianlian.telbezo.activity.me.ChargePayFinishActivity;
import os.imlianlian.telbezo.activity.me.LuckMoneyActivity;
import os.imlianlian.telbezo.activity.me.LuckMoneyCanUseActivity;
import os.imlianlian.telbezo.activity.me.TelbeZoBiActivity;
import os.imlianlian.telbezo.wxapi.WXPayEntryActivity;
import stub.backend.Backend;

/** Paying for the cart (coins, red packet, third-party stand-ins) and topping up coins, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

	@Before
	public void logIn() {
		// The backend must be running before logIn, whose session the helpers' requests reuse.
		Backend.ensureStarted();
		StartLauncher.logIn("13800000000", "123456", "10001");
	}

	@After
	public void standInsAnswerUnpaid() {
		// These answers are restored after each test because tests switch Alipay and WeChat Pay to
		// paid ones.
		PayTask.setAnswerForTest("6001");
		WXAPIFactory.setPayAnswerForTest(-2);
		PayActivity.setAnswerForTest("cancel");
		PayPlugin.setPaidForTest(false);
	}

	/** Puts shares of a lottery in the cart, then pays the cart from the cart tab: the pay screen with its channels. */
	private ConfirmOrderPayActivity payScreenFor(int lotteryId, int shares) {
		StringBuilder held = new StringBuilder("0");
		// Lists the cart and builds a delete list that starts with "0", so it is never empty. For
		// example, a cart holding 12 and 15 gives "0,12,15".
		for (Object row : (List) call(l -> new ShopCarOperation(RuntimeEnvironment.getApplication(), l, 1705).send(map("opt", "list"), 1))[0]) {
			held.append(',').append(((LotteryItem) row).getLotteryId());
		}
		// The cart is emptied first so that it holds only the lottery added next, and the pay
		// total covers just those shares.
		call(l -> new ShopCarOperation(RuntimeEnvironment.getApplication(), l, 1702).send(map("opt", "delete", "lotteryIds", held.toString()), 1));
		call(l -> new ShopCarOperation(RuntimeEnvironment.getApplication(), l, 1700)
				.send(map("opt", "add", "lotteryId", lotteryId, "addNum", shares), 1));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_d).performClick();
		View[] cart = new View[1];
		// Fragment index 3 is the cart tab. Its view is null until attached, and the pay bar shows
		// only after the cart has loaded.
		Backend.await(() -> (cart[0] = ((android.support.v4.app.Fragment) main.fragments.get(3)).getView()) != null
				&& cart[0].findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
		// Drains the Intents from MainActivity's setup, so the Intent taken after the pay click is
		// the pay screen's.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		cart[0].findViewById(R.id.btn_pay).performClick();
		Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		ConfirmOrderPayActivity pay = Robolectric.buildActivity(ConfirmOrderPayActivity.class, next[0]).setup().get();
		// The channel adapter is set once the channel list has arrived, and tests click channels
		// through it.
		Backend.await(() -> pay.payTypeAdapter != null);
		return pay;
	}

	@Test
	public void coinsPayTheCart() {
		int lotteryId = lotteryId(107);
		int held = myNumbers(lotteryId);
		int before = coins();
		ConfirmOrderPayActivity pay = payScreenFor(lotteryId, 3);
		// Read before paying, because the coin balance must drop by exactly this total.
		int total = pay.totalJewel;
		assertTrue(total >= 3);
		// The coin channel is selected when the screen opens.
		assertEquals("ACCOUNT", pay.chargeType);
		// Advancing the clock one second must bring the countdown to 29分59秒.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(pay.payTimeLeftText.getText().toString().contains("29分59秒"));

		pay.findViewById(R.id.btn_confirm_pay).performClick();
		Backend.await(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		Intent result = shadowOf(pay).getNextStartedActivity();
		assertEquals(GeneralWebViewActivity.class.getName(), result.getComponent().getClassName());
		// After paying, the pay screen opens the backend's result page in the web screen.
		assertTrue(result.getStringExtra("url").startsWith("http://api.example/payResult"));
		assertEquals(before - total, coins());
		assertEquals(held + 3, myNumbers(lotteryId));

		// the Me tab, once shown, reads the balance now, and so does the coin screen
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		// The Me tab's view may not exist until the tab has been shown, so the null check comes
		// first.
		Backend.await(() -> main.findViewById(R.id.tv_jewel) != null && ((TextView) main.findViewById(R.id.tv_jewel))
				.getText().toString().equals("抢宝币：" + (before - total)));
		TelbeZoBiActivity coinScreen = Robolectric.buildActivity(TelbeZoBiActivity.class).setup().get();
		assertEquals("" + (before - total), ((TextView) coinScreen.findViewById(R.id.tv_total)).getText().toString());
		ListView records = (ListView) coinScreen.findViewById(R.id.listview);
		Backend.await(() -> records.getAdapter().getItem(0) != null);
		// The newest coin record is this payment, with its cost equal to the total and shown with
		// a minus sign.
		assertEquals(total, ((CoinRecord) records.getAdapter().getItem(0)).getCost());
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("-" + total, ((TextView) row.findViewById(R.id.tv_cnt)).getText().toString());
	}

	@Test
	public void aRedPacketLowersWhatCoinsPay() {
		int before = coins();
		ConfirmOrderPayActivity pay = payScreenFor(lotteryId(102), 12);
		int total = pay.totalJewel;
		pay.findViewById(R.id.ll_luck_money).performClick();
		Intent pick = shadowOf(pay).getNextStartedActivity();
		assertEquals(LuckMoneyCanUseActivity.class.getName(), pick.getComponent().getClassName());
		LuckMoneyCanUseActivity packets = Robolectric.buildActivity(LuckMoneyCanUseActivity.class, pick).setup().get();
		TextView count = (TextView) packets.findViewById(R.id.tv_luckmoney_cnt);
		// Exactly one usable packet is expected, the new-user packet that is picked next.
		Backend.await(() -> count.getText().toString().equals("可使用红包（1）"));
		shadowOf((ListView) packets.findViewById(R.id.listview)).performItemClick(0);
		// Picking finishes the picker at once. Its result is then handed to the pay screen by
		// hand, because Robolectric does not deliver it.
		assertTrue(packets.isFinishing());
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(packets).getResultIntent());
		// The packet takes 5 off the coin total. For example, a total of 20 becomes 15.
		Backend.await(() -> pay.totalJewel == total - 5);
		assertTrue(((TextView) pay.findViewById(R.id.tv_lunckmoney)).getText().toString().contains("新人红包"));

		pay.findViewById(R.id.btn_confirm_pay).performClick();
		Backend.await(pay::isFinishing);
		// Coins pay only what is left after the packet, so the balance falls by total − 5.
		assertEquals(before - total + 5, coins());
		// the packet is spent: the red-packet screen lists it under its used tab
		LuckMoneyActivity mine = Robolectric.buildActivity(LuckMoneyActivity.class).setup().get();
		// The unused tab is empty once the packet has been spent.
		Backend.await(() -> mine.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.contacts_rb_2).performClick();
		ListView used = (ListView) mine.findViewById(R.id.listview);
		Backend.await(() -> used.getVisibility() == View.VISIBLE && used.getAdapter().getItem(0) != null);
		View row = used.getAdapter().getView(0, null, used);
		assertEquals("新人红包", ((TextView) row.findViewById(R.id.tv_luck_money_name)).getText().toString());
		assertEquals("已使用", ((TextView) row.findViewById(R.id.tv_used_flag)).getText().toString());
	}

	@Test
	public void aConfirmedOrderOpensItsPayScreenAndCoinsPayIt() throws Exception {
		int lotteryId = lotteryId(107);
		int held = myNumbers(lotteryId);
		int before = coins();
		// A product built from JSON stands for one lottery of code 107. Its lotteryTime of "4"
		// makes up the 4 coins charged and the 4 shares gained at the end.
		LotteryInfo product = new LotteryInfo();
		product.fromWinRecordJson(new JSONObject().put("lotteryId", lotteryId).put("lotteryCode", 107)
				.put("lotteryName", "平板电脑 10寸").put("lotteryTime", "4"));
		Intent order = new Intent().putExtra("info", new ArrayList<LotteryInfo>(Arrays.asList(product)));
		// a red packet picked a second time takes its amount off once
		ConfirmOrderActivity picking = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
		RedPackage packet = new RedPackage();
		packet.fromJson(new JSONObject().put("name", "红包").put("amount", 1));
		// The same packet, worth 1, is picked twice. The price goes from 4 to 3, not 2, so its
		// amount is taken off only once.
		for (int i = 0; i < 2; i++) {
			picking.findViewById(R.id.ll_luck_money).performClick();
			shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("info", packet));
		}
		assertEquals("￥3", ((TextView) picking.findViewById(R.id.tv_need_pay)).getText().toString());

		// A separate confirm screen without a packet is what gets paid, so the full 4 coins are
		// charged.
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
		confirm.findViewById(R.id.btn_pay).performClick();
		Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		ConfirmOrderPayActivity pay = Robolectric.buildActivity(ConfirmOrderPayActivity.class, next[0]).setup().get();
		Backend.await(() -> pay.payTypeAdapter != null);
		assertEquals("共1件商品", ((TextView) pay.findViewById(R.id.tv_product_cnt)).getText().toString());
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		Backend.await(pay::isFinishing);
		assertEquals(before - 4, coins());
		assertEquals(held + 4, myNumbers(lotteryId));
	}

	@Test
	public void thirdPartyPayLeavesTheOrderUnpaidUntilItsAnswerIsPaid() {
		int before = coins();
		ConfirmOrderPayActivity pay = payScreenFor(lotteryId(107), 2);
		// without coins the first channel of charge.payList pays it all: Alipay
		pay.findViewById(R.id.ll_use_account).performClick();
		assertFalse(pay.accountCheckBox.isChecked());
		assertEquals("ALI", pay.chargeType);
		Intent ali = alipayAnswers(pay);
		// The Alipay screen's unpaid answer shows a failure toast. The cancel result delivered
		// next shows its own toast, and the pay screen stays open.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		shadowOf(pay).receiveResult(ali, Activity.RESULT_CANCELED, null);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// WeChat Pay answers through WXPayEntryActivity: cancelled
		shadowOf(pay.payTypeListView).performItemClick(1);
		assertEquals("WX", pay.chargeType);
		Intent wx = submit(pay);
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		// Building the entry activity makes it handle the unpaid answer, which shows the cancel
		// toast.
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// Runs anything posted to the main looper, so that a pay screen still open afterwards
		// shows it was not completed.
		ShadowLooper.idleMainLooper();
		assertFalse(pay.isFinishing());

		// UnionPay's screen answers cancel
		shadowOf(pay.payTypeListView).performItemClick(2);
		Intent union = submit(pay);
		assertEquals(PayActivity.class.getName(), union.getComponent().getClassName());
		PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, union).setup().get();
		// The UnionPay screen's result code and data are forwarded, since Robolectric does not
		// return them on its own.
		shadowOf(pay).receiveResult(union, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());

		// SwiftPass's plugin answers cancelled
		shadowOf(pay.payTypeListView).performItemClick(3);
		Intent swift = submit(pay);
		assertEquals(PayPlugin.class.getName(), swift.getComponent().getClassName());
		shadowOf(pay).receiveResult(swift, shadowOf(Robolectric.buildActivity(PayPlugin.class, swift).setup().get()).getResultCode(), null);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		// None of the third-party attempts took coins.
		assertEquals(before, coins());

		// a paid answer (set by this test) completes the order's payment through the WeChat broadcast
		WXAPIFactory.setPayAnswerForTest(0);
		shadowOf(pay.payTypeListView).performItemClick(1);
		// With the paid answer set, the entry activity's broadcast finishes the pay screen with
		// RESULT_OK and opens the result page.
		Robolectric.buildActivity(WXPayEntryActivity.class, submit(pay)).setup();
		Backend.await(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(GeneralWebViewActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void coinTopUpOffersTheCatalogAndStaysUnpaid() {
		int before = coins();
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		// Waits until the catalog and the channel list have loaded before choosing an amount.
		Backend.await(() -> !charge.loading && ((ListView) charge.findViewById(R.id.lv_paytype)).getAdapter() != null);
		charge.findViewById(R.id.tv_charge_200).performClick();
		charge.findViewById(R.id.btn_charge).performClick();
		Intent[] next = new Intent[1];
		Backend.await(() -> (next[0] = shadowOf(charge).getNextStartedActivity()) != null);
		assertEquals(Alipay.class.getName(), next[0].getComponent().getClassName());
		// The order info passed to the Alipay screen carries the chosen amount.
		assertTrue(next[0].getStringExtra("info").contains("total_fee=\"200\""));
		Alipay alipay = Robolectric.buildActivity(Alipay.class, next[0]).setup().get();
		Backend.await(alipay::isFinishing);
		// The Alipay screen's result code is forwarded. An unpaid answer starts no result screen
		// and leaves coins unchanged.
		shadowOf(charge).receiveResult(next[0], shadowOf(alipay).getResultCode(), null);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(charge).getNextStartedActivity());
		assertEquals(before, coins());

		// a paid answer (set by this test) shows the top-up's result
		PayTask.setAnswerForTest("9000");
		charge.findViewById(R.id.btn_charge).performClick();
		Backend.await(() -> (next[0] = shadowOf(charge).getNextStartedActivity()) != null);
		Alipay paid = Robolectric.buildActivity(Alipay.class, next[0]).setup().get();
		Backend.await(paid::isFinishing);
		// With the paid answer set at the top of this step, Alipay's screen returns 1325, and
		// forwarding it opens the finish screen with the amount.
		assertEquals(1325, shadowOf(paid).getResultCode());
		shadowOf(charge).receiveResult(next[0], 1325, null);
		Intent finish = shadowOf(charge).getNextStartedActivity();
		assertEquals(ChargePayFinishActivity.class.getName(), finish.getComponent().getClassName());
		assertEquals(200, finish.getIntExtra("info", 0));

		// an own amount makes an order as a catalog item does
		charge.findViewById(R.id.et_charge_input).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		((TextView) charge.findViewById(R.id.et_charge_input)).setText("30");
		charge.findViewById(R.id.btn_charge).performClick();
		Backend.await(() -> (next[0] = shadowOf(charge).getNextStartedActivity()) != null);
		assertTrue(next[0].getStringExtra("info").contains("total_fee=\"30\""));
	}

	@Test
	public void redPacketPopupsLeadToRegistrationOrTheRedPackets() throws Exception {
		LuckMoneyReciverActivity newUser = Robolectric.buildActivity(LuckMoneyReciverActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		assertEquals(View.VISIBLE, newUser.findViewById(R.id.ll_luck_money_two_action).getVisibility());
		newUser.findViewById(R.id.iv_action_right).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(newUser).getNextStartedActivity().getComponent().getClassName());

		Showcase showcase = new Showcase();
		// The title holds an HTML bold tag, and the notice must show only its text.
		showcase.fromJson(new JSONObject().put("title", "恭喜获得<b>红包</b>"));
		LuckMoneyReciverActivity gift = Robolectric.buildActivity(LuckMoneyReciverActivity.class,
				new Intent().putExtra("info", showcase)).setup().get();
		assertEquals("恭喜获得红包", ((TextView) gift.findViewById(R.id.tv_notice)).getText().toString());
		gift.findViewById(R.id.iv_action_one).performClick();
		assertEquals(LuckMoneyActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
		// Opening the red-packet screen also finishes the popup.
		assertTrue(gift.isFinishing());
	}

	/** Confirms the payment and gives the screen the pay stand-in started. */
	private static Intent submit(ConfirmOrderPayActivity pay) {
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		Intent[] next = new Intent[1];
		// The SDK screen starts only after the order request has been answered, so the test waits
		// for the Intent.
		Backend.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Confirms with Alipay and lets its screen answer; gives the intent that started it. */
	private static Intent alipayAnswers(ConfirmOrderPayActivity pay) {
		Intent ali = submit(pay);
		assertEquals(Alipay.class.getName(), ali.getComponent().getClassName());
		Alipay alipay = Robolectric.buildActivity(Alipay.class, ali).setup().get();
		// The Alipay screen answers on its own and finishes, and the caller then forwards its
		// result.
		Backend.await(alipay::isFinishing);
		return ali;
	}

	private static int lotteryId(int code) {
		// Asks for the lottery with this product code and takes the id of the lottery it returns.
		return ((LotteryResult) call(l -> new LotteryOperation(RuntimeEnvironment.getApplication(), l, 2113)
				.sendWithPage(map("lotteryCode", code, "page", 1), 1))[0]).getLottery().getLotteryId();
	}

	private static int myNumbers(int lotteryId) {
		// The same request keyed by lottery id. The record numbers it returns are the shares the
		// logged-in user holds.
		return ((LotteryResult) call(l -> new LotteryOperation(RuntimeEnvironment.getApplication(), l, 2113)
				.sendWithPage(map("lotteryId", lotteryId, "page", 1), 1))[0]).getRecordNos().size();
	}

	private static int coins() {
		// The balance comes back as the reply's second object, not its first.
		return (Integer) call(l -> new RechargeOperation(RuntimeEnvironment.getApplication(), l, 2000)
				.send(map("type", 0), null))[1];
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Arguments alternate key and value. For example, map("opt", "add", "addNum", 3) gives
		// {opt=add, addNum=3}. Keys must be Strings, and an odd count throws.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Sends one request and waits for its reply: the result's first two objects. */
	private static Object[] call(java.util.function.Consumer<ResponseListener> send) {
		Object[] reply = new Object[2];
		send.accept(new ResponseListener() {
			@Override
			public void onResult(Object obj, Object extra1, Object extra2, int type, int arg1, int arg2) {
				// extra1 is stored before obj, because await polls reply[0]. In the other order
				// the wait could end before reply[1] is set.
				reply[1] = extra1;
				reply[0] = obj;
			}

			@Override
			public void onMessage(String message, int code, int type) {
				// An error reply is turned into an AssertionError and thrown on the test's thread.
				// The test then fails with the backend's message instead of waiting.
				reply[0] = new AssertionError(message);
			}
		});
		Backend.await(() -> reply[0] != null);
		if (reply[0] instanceof AssertionError) {
			throw (AssertionError) reply[0];
		}
		return reply;
	}
}
