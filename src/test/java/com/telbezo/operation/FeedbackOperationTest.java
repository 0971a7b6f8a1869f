/*
 * Exercises FeedbackOperation for one device-signed user: submit feedback (1502), list it (1501),
 * add a reply to it (1503) and list the replies (1504). Each step uses a new Reply and waits on it
 * before the next.
 */
package com.telbezo.operation;

import static org.junit.Assert.assertEquals;

import com.a.a.a.lottery.Feedback;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackOperationTest {

	static Feedback feedback(String uid, String content) {
		Feedback f = new Feedback();
		f.setUid(uid);
		f.setContent(content);
		f.setType(1);
		return f;
	}

	@Test
	public void feedbackAndRepliesAreKeptPerUser() {
		String uid = Reply.signInDevice("feedback-device").getUid() + "";
		Reply r = new Reply();
		new FeedbackOperation(RuntimeEnvironment.getApplication(), r, 1502).submitFeedback(feedback(uid, "支付后没有到账"));
		assertEquals(1502, r.await().type);
		r = new Reply();
		new FeedbackOperation(RuntimeEnvironment.getApplication(), r, 1501).getFeedbackList(uid, 1);
		Feedback mine = ((List<Feedback>) r.await().obj).get(0);
		assertEquals("支付后没有到账", mine.getContent());

		r = new Reply();
		new FeedbackOperation(RuntimeEnvironment.getApplication(), r, 1503).submitReply(feedback(uid, "补充：订单号 1"), mine.getFeedbackId());
		r.await();
		r = new Reply();
		new FeedbackOperation(RuntimeEnvironment.getApplication(), r, 1504).getReplyList(uid, mine.getFeedbackId(), 1);
		assertEquals("补充：订单号 1", ((List<Feedback>) r.await().obj).get(0).getContent());
		// Besides the replies, the reply list returns the original feedback in obj1.
		assertEquals("支付后没有到账", ((Feedback) r.obj1).getContent());
		r = new Reply();
		// An id 1000 higher names no feedback, so the call must fail with a not-found message.
		new FeedbackOperation(RuntimeEnvironment.getApplication(), r, 1504).getReplyList(uid, mine.getFeedbackId() + 1000, 1);
		assertEquals("反馈不存在", r.await().message);
	}
}
