/*
 * Tests the cart through ShopCarOperation for device accounts: add (1700), update (1704), list
 * (1705) and delete (1702). Counts are read back through row, which scans the full list. A second
 * test checks that a stale "loginCode" gets code 401 and no list.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.LotteryItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopCarOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new ShopCarOperation(RuntimeEnvironment.getApplication(), r, type).send(map(pairs), 5);
		return r.await();
	}

	/**
	 * Returns the cart row for the lottery, or null when it is not in the cart.
	 */
	static LotteryItem row(int lotteryId) {
		for (LotteryItem item : (List<LotteryItem>) send(1705, "opt", "list").obj)
			if (item.getLotteryId() == lotteryId)
				return item;
		return null;
	}

	@Test
	public void addUpdateListAndDeleteCartRows() {
		Reply.signInDevice("cart-device");
		int id = RechargeOperationTest.lotteryOf(108).getLotteryId();
		Reply added = send(1700, "opt", "add", "lotteryId", id);
		assertEquals(1, added.page);
		// A first add puts 10 shares in the row.
		assertEquals(10, row(id).getAddNum());
		assertEquals(5, send(1704, "opt", "update", "lotteryId", id, "addNum", 20).page);
		// update adds addNum to the current count: 10 + 20 = 30.
		assertEquals(30, row(id).getAddNum());
		send(1704, "opt", "update", "lotteryId", id, "addNum", -50);
		// 30 - 50 would be -20, but the row ends at 10, so an update never takes it below that.
		assertEquals(10, row(id).getAddNum());
		// A second lottery is added, so deleting the first still leaves the cart non-empty.
		send(1700, "opt", "add", "lotteryId", RechargeOperationTest.lotteryOf(102).getLotteryId());
		// lotteryIds is sent as a string, here holding a single id.
		assertEquals(1, send(1702, "opt", "delete", "lotteryIds", String.valueOf(id)).page);
		assertEquals(null, row(id));
	}

	@Test
	public void cartNeedsTheLoginKey() {
		Reply.signInDevice("cart-device-2");
		// Overwriting "loginCode" in the "user" preferences leaves the account's uid in place but
		// makes its login key stale.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("loginCode", "stale").commit();
		Reply r = send(1700, "opt", "add", "lotteryId", RechargeOperationTest.lotteryOf(102).getLotteryId());
		assertEquals(401, r.code);
		assertEquals("非法用户请求", r.message);
		// With the key refused, the list request returns no data either.
		assertTrue(send(1705, "opt", "list").obj == null);
	}
}
