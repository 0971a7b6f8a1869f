/*
 * Checks CategoryOperation against the stub data; send builds a map from alternating keys and
 * values, posts it with page 0 and waits. Type 1711 lists categories in rising catId order. Type
 * 1710 returns hot words as one semicolon-separated string, and 1712 searches by keyword or by
 * category.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.Category;
import com.a.a.a.lottery.LotteryInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new CategoryOperation(RuntimeEnvironment.getApplication(), r, type).postParams(map(pairs), 0);
		return r.await();
	}

	@Test
	public void categoriesHotWordsAndSearch() {
		List<Category> categories = (List<Category>) send(1711).obj;
		assertEquals(4, categories.size());
		assertTrue(categories.get(0).getCatId() < categories.get(1).getCatId());
		assertEquals("手机;黄金;耳机;咖啡", send(1710).obj);
		List<LotteryInfo> found = (List<LotteryInfo>) send(1712, "type", "keyword", "keyword", "耳机").obj;
		assertEquals(1, found.size());
		assertEquals(104, found.get(0).getLotteryCode());
		List<LotteryInfo> food = (List<LotteryInfo>) send(1712, "type", "category", "catId", "4").obj;
		// Category 4 must give exactly lotteries 105 and 106, in any order.
		assertTrue(food.size() == 2 && food.stream().allMatch(l -> l.getLotteryCode() == 105 || l.getLotteryCode() == 106));
	}
}
