/*
 * Checks that message polling against the in-memory backend sets the unread flag in preferences to
 * 1 and broadcasts the new-message action. It first confirms the application started the service
 * by itself, then builds one directly and advances the main looper until the flag is set.
 */
package os.imlianlian.telbezo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.imlianlian.telbezo.storage.PrefsStore;
import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MsgReceiveServiceTest {

	@Test
	public void pollingFindsNewMessagesAndTellsTheScreens() {
		Backend.ensureStarted();
		PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
		store.putString("max_event_msg_id", "0");
		store.putString("max_notice_msg_id", "0");
		// the application starts the service when the app starts
		assertEquals(MsgReceiveService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		Robolectric.buildService(MsgReceiveService.class).create();
		Backend.await(() -> {
			// Each pass moves the looper clock 30 s so timed polls fire; await repeats it every 20
			// ms until the flag reads 1 and fails after 20 s of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			return store.getInt("has_new_msg_unread", -1) == 1;
		});
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "com.imlianlian.telbezo.get.new.message".equals(sent.getAction());
		}
		assertTrue(told);
	}
}
