/*
 * Tests share posts through ShowOperation. A winning phone account lists its won lotteries that
 * have no post yet (1606), publishes one (1600) and finds it among its own posts (1604). A second
 * post is refused, and the lottery leaves the pending list. A second test lists posts overall
 * (1603) and by product code (1605), reads one post's detail (1602) and lets a device account
 * praise it (1607) only once.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.Post;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new ShowOperation(RuntimeEnvironment.getApplication(), r, type).send(map(pairs), 1);
		return r.await();
	}

	@Test
	public void winnerPublishesAShowOnce() {
		Reply.signIn("13900000000", "654321");
		List<LotteryInfo> pending = (List<LotteryInfo>) send(1606, "type", 5, "page", 1).obj;
		// The last pending lottery is the one published.
		int lotteryId = pending.get(pending.size() - 1).getLotteryId();
		// A successful publish reports its request type, 1600, back in type.
		assertEquals(1600, send(1600, "type", 1, "lotteryId", lotteryId, "title", "到手", "text", "很好用", "photo", "", "photos", "http://api.example/files/show/a.jpg").type);
		// "10002" is the uid this phone account is expected to have; StartTest checks the same uid
		// for it.
		List<Post> mine = (List<Post>) send(1604, "type", 3, "uid", "10002", "page", 1).obj;
		assertTrue(mine.stream().anyMatch(p -> p.getLotteryId() == lotteryId && "很好用".equals(p.getText())));
		// Publishing again for the same lottery is refused with a message.
		assertEquals("该奖品已晒单", send(1600, "type", 1, "lotteryId", lotteryId, "text", "again").message);
		assertTrue(((List<LotteryInfo>) send(1606, "type", 5, "page", 1).obj).stream().noneMatch(l -> l.getLotteryId() == lotteryId));
	}

	@Test
	public void showsListByProductDetailAndPraise() {
		List<Post> all = (List<Post>) send(1603, "type", 2, "page", 1).obj;
		Post seeded = all.stream().filter(p -> p.getLotteryCode() == 105).findFirst().get();
		// Product 105 is expected to have exactly one post.
		assertEquals(1, ((List<Post>) send(1605, "type", 4, "lotteryCode", 105, "page", 1).obj).size());

		Reply.signInDevice("praise-device");
		Reply detail = send(1602, "type", 1, "id", String.valueOf(seeded.getId()));
		Post before = (Post) detail.obj;
		// getPraise is 0 until this device praises the post; afterwards it is 1, and the post's
		// count rises by 1.
		assertEquals(0, before.getPraise());
		assertEquals(10, detail.obj2);
		assertEquals(1607, send(1607, "type", 3, "id", seeded.getId()).type);
		Post after = (Post) send(1602, "type", 1, "id", String.valueOf(seeded.getId())).obj;
		assertEquals(1, after.getPraise());
		assertEquals(before.getPraiseNum() + 1, after.getPraiseNum());
		// A second praise from the same device is refused with a message.
		assertEquals("已经赞过了", send(1607, "type", 3, "id", seeded.getId()).message);
	}
}
