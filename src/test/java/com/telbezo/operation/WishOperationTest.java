/*
 * A device account adds a wish (1714) and finds it first in the list (1713); a blank title is
 * refused with a message. Requests go through sendPagedRequest with page 1.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;

import com.a.a.a.lottery.Notice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WishOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new WishOperation(RuntimeEnvironment.getApplication(), r, type).sendPagedRequest(map(pairs), 1);
		return r.await();
	}

	@Test
	public void wishesAreAddedAndListed() {
		Reply.signInDevice("wish-device");
		// A successful add reports its type, 1714, back; an empty linkUrl is accepted.
		assertEquals(1714, send(1714, "title", "扫地机器人", "reason", "懒", "linkUrl", "").type);
		List<Notice> wishes = (List<Notice>) send(1713, "pageId", 0).obj;
		assertEquals("扫地机器人", wishes.get(0).getTitle());
		// A title of only a space counts as blank.
		assertEquals("请填写心愿商品", send(1714, "title", " ").message);
	}
}
