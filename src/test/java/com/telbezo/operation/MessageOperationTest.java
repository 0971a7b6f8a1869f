/*
 * Tests MessageOperation's unread flag (1720) and message list (1721) for a signed-in phone
 * account. The list is expected in the order notice, event, win message. Storing the notice id
 * under "max_notice_msg_id" in PrefsStore marks that notice seen, so its state drops to 0. Sending
 * the newest event and notice ids to 1720 then turns the unread flag false.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.Message2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.imlianlian.telbezo.storage.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class MessageOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new MessageOperation(RuntimeEnvironment.getApplication(), r, type).send(map(pairs), 1);
		return r.await();
	}

	@Test
	public void unreadStateFollowsTheSeenIds() {
		Reply.signIn("13900000000", "654321");
		// With both max ids at "0", every message counts as unseen, so the flag is true.
		assertEquals(true, send(1720, "type", 1, "maxEventId", "0", "maxNoticeId", "0").obj);
		List<Message2> list = (List<Message2>) send(1721, "type", 2).obj;
		Message2 notice = list.get(0), event = list.get(1), win = list.get(2);
		assertEquals(1, notice.getMsgType());
		assertEquals(3, event.getMsgType());
		assertTrue(win.getBody().contains("幸运号码"));
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		// The seen id is written straight into PrefsStore, as a string; the next list request
		// reads it and reports that notice with state 0.
		prefs.putString("max_notice_msg_id", notice.getId() + "");
		assertEquals(0, ((List<Message2>) send(1721, "type", 2).obj).get(0).getState());
		assertEquals(false, send(1720, "type", 1, "maxEventId", event.getId() + "", "maxNoticeId", notice.getId() + "").obj);
	}
}
