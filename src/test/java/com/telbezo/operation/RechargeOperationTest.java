/*
 * Covers buying lottery shares through RechargeOperation. It tests the catalog (2000, which also
 * returns the coin balance in obj1), order creation (2001, with the order id in page), red-packet
 * cost (2005) and payment (2002) over the coin account and other channels. A coin payment is
 * checked end to end through other operations: the balance, held record numbers (2113), remaining
 * shares, cart rows and the coin record list. All tests share one phone account, so they compare
 * before and after values rather than absolute ones.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.CoinRecord;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryItem;
import com.a.a.a.lottery.LotteryResult;
import com.a.a.a.lottery.PayChannel;
import com.a.a.a.lottery.PayOrder;
import com.a.a.a.lottery.Product;
import com.a.a.a.lottery.RedPackage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RechargeOperationTest {

	/**
	 * payType goes in as send's second argument in place of a page number; null is passed for
	 * requests that are not payments.
	 */
	static Reply send(int type, String payType, Object... pairs) {
		Reply r = new Reply();
		new RechargeOperation(RuntimeEnvironment.getApplication(), r, type).send(map(pairs), payType);
		return r.await();
	}

	/**
	 * Reads the current coin balance from obj1 of a catalog request.
	 */
	static int coins() {
		return (Integer) send(2000, null, "type", 0).obj1;
	}

	/** Creates the order and pays it with coins, as ConfirmOrderActivity and ConfirmOrderPayActivity do. */
	static Reply payWithCoins(String proinfo, int cost) {
		// proinfo is "product code,share count,lottery id"; "101,3,<id>" buys 3 shares, and the
		// new order's id comes back in page.
		int orderId = send(2001, null, "proinfo", proinfo).page;
		// The whole cost goes to accountCost with chargeCost 0, so only the coin account pays:
		// with a cost of 3, the balance drops by exactly 3.
		return send(2002, "ACCOUNT", "chargeTypeStr", "ACCOUNT", "osType", "0", "prepayId", orderId, "code", 0, "chargeCost", 0, "accountCost", cost);
	}

	@Test
	public void catalogAndPayChannels() {
		Reply.signIn("13800000000", "123456");
		List<Product> catalog = (List<Product>) send(2000, null, "type", 0).obj;
		assertEquals(5, catalog.size());
		assertTrue(catalog.get(0).getPrice() < catalog.get(2).getPrice());
		List<PayChannel> channels = (List<PayChannel>) send(1722, null).obj;
		assertTrue(channels.stream().anyMatch(c -> c.getPayType() == 11 && "SWIFTPASS".equals(c.getPayTypeStr())));
	}

	@Test
	public void coinPaymentTakesCoinsBooksSharesAndClearsTheCart() {
		Reply.signIn("13800000000", "123456");
		int before = coins();
		Reply cart = new Reply();
		// The lottery is put in the cart first, so the test can check that paying removes its row.
		new ShopCarOperation(RuntimeEnvironment.getApplication(), cart, 1700).send(map("opt", "add", "lotteryId", lotteryOf(101).getLotteryId()), 1);
		cart.await();
		LotteryInfo lottery = lotteryOf(101);
		// The record numbers held before paying are the baseline; buying 3 shares must add exactly
		// 3.
		int held = ((LotteryResult) LotteryOperationTest.send(2113, "lotteryId", lottery.getLotteryId(), "page", 1).obj).getRecordNos().size();

		Reply paid = payWithCoins("101,3," + lottery.getLotteryId(), 3);
		assertEquals("ACCOUNT", paid.obj1);
		assertTrue(((String) paid.obj).startsWith("http://api.example/payResult"));
		assertEquals(before - 3, coins());
		assertEquals(held + 3, ((LotteryResult) LotteryOperationTest.send(2113, "lotteryId", lottery.getLotteryId(), "page", 1).obj).getRecordNos().size());
		// The remaining shares fall by the same 3 that were bought.
		assertEquals(lottery.getUserNumRemain() - 3, lotteryOf(101).getUserNumRemain());
		List<LotteryItem> rows = (List<LotteryItem>) ShopCarOperationTest.send(1705, "opt", "list").obj;
		assertTrue(rows.stream().noneMatch(i -> i.getLotteryId() == lottery.getLotteryId()));
		// Type 1508 of MainPageOperation lists coin records newest first, so index 0 is this
		// payment.
		CoinRecord record = ((List<CoinRecord>) MainPageOperationTest.send(1508, "page", 1).obj).get(0);
		assertEquals(3, record.getCost());
	}

	@Test
	public void redPacketLowersTheCostAndOtherChannelsStayUnpaid() throws Exception {
		Reply.signIn("13800000000", "123456");
		int before = coins();
		Reply order = send(2001, null, "proinfo", "107,12," + lotteryOf(107).getLotteryId());
		// The usable packets for this order may be empty, in which case the cost check is skipped.
		List<RedPackage> usable = (List<RedPackage>) LuckMoneyOperationTest.send(2006, "status", "valid", "prepayId", order.page, "pageId", 1).obj;
		if (!usable.isEmpty()) {
			RedPackage packet = usable.get(0);
			// 2005 returns the order cost less the packet; on this 12-share order, a packet of 5
			// gives 7.
			assertEquals(12 - packet.getAmount(), send(2005, "", "rpId", packet.getId(), "prepayId", order.page).obj);
		}
		// A WX payment returns a JSON string in obj2 whose "prepayid" must be non-empty.
		Reply wx = send(2002, "WX", "chargeTypeStr", "WX", "prepayId", order.page, "code", 0, "chargeCost", 12, "accountCost", 0);
		assertTrue(new JSONObject((String) wx.obj2).optString("prepayid").length() > 0);
		assertTrue(send(2002, "SWIFTPASS", "chargeTypeStr", "SWIFTPASS", "prepayId", order.page, "chargeCost", 12).obj2 instanceof PayOrder);
		// UNIONPAY is sent with prepayId 0 and code 2, and returns a non-empty string in obj2.
		assertTrue(((String) send(2002, "UNIONPAY", "chargeTypeStr", "UNIONPAY", "prepayId", 0, "code", 2, "chargeCost", 50).obj2).length() > 0);
		// None of the non-coin channels touched the balance.
		assertEquals(before, coins());
	}

	@Test
	public void tooManySharesGiveTheRaw725Reply() {
		Reply.signIn("13800000000", "123456");
		LotteryInfo lottery = lotteryOf(103);
		// This asks for one share more than remain; with 7 remaining, proinfo is "103,8,<id>".
		Reply r = send(2001, null, "proinfo", "103," + (lottery.getUserNumRemain() + 1) + "," + lottery.getLotteryId());
		assertEquals(725, r.code);
		// The 725 reply comes through onMessage with the raw JSON body as its message, so onResult
		// never runs and obj stays null.
		assertTrue(r.message.startsWith("{") && r.message.contains("\"result\":725"));
		assertNull(r.obj);
	}

	/**
	 * Looks the lottery up again on every call through 2113 page 1, so its remaining count is
	 * always current.
	 */
	static LotteryInfo lotteryOf(int code) {
		return ((LotteryResult) LotteryOperationTest.send(2113, "lotteryCode", code, "page", 1).obj).getLottery();
	}
}
