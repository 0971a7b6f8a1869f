/*
 * Exercises the message centre, feedback and page-access log upload against the running backend.
 * Each test logs a seeded user in through StartLauncher.logIn and builds activities directly with
 * Robolectric.buildActivity. Asynchronous replies are awaited with Backend.await. The message test
 * destroys its first screen before reopening the list and expects the read state to persist. The
 * feedback test posts, lists, opens and replies as one user, then logs in as another user to rate
 * the service's reply.
 */
package os.imlianlian.telbezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.a.a.a.lottery.Feedback;
import com.a.a.a.lottery.LabelCount;
import com.app.client.core.prefs.UserPrefs;

import java.io.File;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.dialog.AccessLogUploader;
import os.imlianlian.telbezo.dialog.PageAccessKeys;
import os.imlianlian.telbezo.storage.PrefsStore;
import stub.backend.Backend;

/** The message centre, feedback and the page-access log, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class MessageFeedbackTest {

	@Before
	public void logIn() {
		// The backend must be running before logIn, which stores the account's session for the
		// operations the screens send.
		Backend.ensureStarted();
		StartLauncher.logIn("13800000000", "123456", "10001");
	}

	private static MsgMainActivity openMessages() {
		MsgMainActivity main = Robolectric.buildActivity(MsgMainActivity.class).setup().get();
		// The backend seeds three messages for this account.
		Backend.await(() -> main.adapter.getCount() == 3);
		return main;
	}

	@Test
	public void aMessageShowsAndItsUnreadStateClears() {
		ActivityController<MsgMainActivity> controller = Robolectric.buildActivity(MsgMainActivity.class).setup();
		MsgMainActivity main = controller.get();
		Backend.await(() -> main.adapter.getCount() == 3);
		// State 1 marks the first message unread.
		assertEquals(1, main.adapter.getMessage(0).getState());

		// the notice row opens its detail, showing the message's title
		shadowOf((android.widget.ListView) main.findViewById(R.id.listview)).performItemClick(0);
		// The click clears the unread state in the adapter at once, before the detail screen is
		// shown.
		assertEquals(0, main.adapter.getMessage(0).getState());
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is started with the row's LabelCount, which holds a count of 1 here.
		assertEquals(1, ((LabelCount) detail.getSerializableExtra("info")).getCount());
		MsgDetailActivity shown = Robolectric.buildActivity(MsgDetailActivity.class, detail).setup().get();
		assertEquals("欢迎来到夺宝", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
		// Destroyed before openMessages builds a fresh list, which must still read the message as
		// read.
		controller.destroy();

		// the newest ids are kept, so the messages read as read from now on
		assertEquals(0, openMessages().adapter.getMessage(0).getState());
	}

	@Test
	public void feedbackAndItsReplyAreListed() {
		FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class).setup().get();
		add.feedbackEditText.setText("夺宝记录不刷新");
		// The send button is checked as enabled after the text has been entered.
		assertTrue(add.titleRightText.isEnabled());
		add.titleRightText.performClick();
		// Sending finishes the screen with result code 1305 once the backend has accepted it.
		Backend.await(add::isFinishing);
		assertEquals(1305, shadowOf(add).getResultCode());

		// External storage is marked mounted with space registered, so the list screen can write
		// its cache file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
		// Waits both for loading to end and for the one new item, since an early reply could hold
		// an empty list.
		Backend.await(() -> !list.loading && list.feedbackList.size() == 1);
		// the list is kept for the next visit in the app's own storage
		assertTrue(new File(list.getCacheDir(), "telbezo/file_cache/0/feedback.dat").exists());
		Feedback feedback = (Feedback) list.feedbackList.get(0);
		assertEquals("夺宝记录不刷新", feedback.getContent());

		shadowOf(list.listView).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// Only the opened feedback's id is passed, which makes the add screen send a reply; -1
		// stands for an absent extra.
		Intent replyIntent = new Intent().putExtra("id", open.getIntExtra("id", -1));
		FeedbackAddActivity reply = Robolectric.buildActivity(FeedbackAddActivity.class, replyIntent).setup().get();
		reply.feedbackEditText.setText("补充：重新登录后正常");
		reply.titleRightText.performClick();
		Backend.await(reply::isFinishing);

		FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, open).setup().get();
		Backend.await(() -> detail.replies.size() == 1);
		assertEquals("补充：重新登录后正常", ((Feedback) detail.replies.get(0)).getContent());
		// A reply written by the user shows "我" as its author.
		assertEquals("我", ((TextView) detail.adapter.getView(0, null, null).findViewById(R.id.username_tv)).getText().toString());
		assertEquals("夺宝记录不刷新", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());

		// another user's answered feedback: the service's reply is rated once, and stays rated
		StartLauncher.logIn("13900000000", "654321", "10002");
		FeedbackListActivity answered = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
		Backend.await(() -> !answered.loading && answered.feedbackList.size() == 1);
		assertEquals("已回复", ((TextView) answered.adapter.getView(0, null, null).findViewById(R.id.status_tv)).getText().toString());
		shadowOf(answered.listView).performItemClick(0);
		Intent openAnswered = shadowOf(answered).getNextStartedActivity();
		FeedbackDetailActivity rated = Robolectric.buildActivity(FeedbackDetailActivity.class, openAnswered).setup().get();
		Backend.await(() -> rated.replies.size() == 1);
		android.view.View row = rated.adapter.getView(0, null, null);
		assertEquals("客服", ((TextView) row.findViewById(R.id.username_tv)).getText().toString());
		// The rating block is shown only on a service reply that has not been rated yet.
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.satisfy_ll).getVisibility());
		row.findViewById(R.id.satisfied_tv).performClick();
		// The click sends the rating, and the reply's satisfy value becomes 1 when the backend
		// answers.
		Backend.await(() -> ((Feedback) rated.replies.get(0)).getSatisfy() == 1);
		assertEquals(android.view.View.GONE, rated.adapter.getView(0, null, null).findViewById(R.id.satisfy_ll).getVisibility());
		// A fresh screen from the same Intent reloads from the backend, so a hidden block here
		// shows that the rating was stored.
		FeedbackDetailActivity again = Robolectric.buildActivity(FeedbackDetailActivity.class, openAnswered).setup().get();
		Backend.await(() -> again.replies.size() == 1);
		assertEquals(android.view.View.GONE, again.adapter.getView(0, null, null).findViewById(R.id.satisfy_ll).getVisibility());
	}

	@Test
	public void pageAccessCountsReachTheBackendAndAreCleared() throws Exception {
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		// Records three visits under the second page type before uploading.
		prefs.putInt(PageAccessKeys.TYPES[1], 3);
		// Earlier uploads are counted so that index before points at this upload's entry.
		int before = Backend.received("logs.pageAccess").size();
		new AccessLogUploader(UserPrefs.getUserString(RuntimeEnvironment.getApplication(), "Uid")).uploadLogs();
		Backend.await(() -> Backend.received("logs.pageAccess").size() > before);
		String sent = Backend.received("logs.pageAccess").get(before);
		assertTrue(sent, sent.contains(PageAccessKeys.TYPES[1]) && sent.contains("3"));
		// The stored count is reset to 0 only after the upload's reply, so it is awaited.
		Backend.await(() -> prefs.getInt(PageAccessKeys.TYPES[1], 0) == 0);
	}
}
