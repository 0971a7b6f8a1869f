/*
 * Drives the records, wins, other-user profile and wish screens through Robolectric against the
 * stub Backend, with the same account logged in before every test. Each test builds an activity,
 * waits on Backend.await until its adapter holds stub data, then works on fields the activities
 * expose directly, such as adapter, page, hasMore, loading and records. Screens that start one
 * another are chained by hand. The started intent is taken from the shadow and the next activity
 * is built from it. Its result intent is handed back with receiveResult, because separately built
 * activities do not pass results to each other.
 */
package os.imlianlian.telbezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.a.a.a.lottery.LotteryRecord;
import com.a.a.a.lottery.Notice;
import com.app.client.core.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.activity.me.UserAddressEditActivity;
import stub.backend.Backend;

/** My records, my wins and the prize claim, another user's profile and wishes, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class RecordsWinsTest {

	@Before
	public void logIn() {
		Backend.ensureStarted();
		// Every test relies on this account, both for its stub records and wins and for the
		// "10002" profile used further down.
		StartLauncher.logIn("13900000000", "654321", "10002");
	}

	@Test
	public void myRecordsListTheLotteriesJoined() {
		LotteryJoinedActivity joined = Robolectric.buildActivity(LotteryJoinedActivity.class).setup().get();
		// The wait covers both the first page arriving and loading clearing, so the scroll checks
		// below start from an idle list.
		Backend.await(() -> joined.adapter.getCount() > 0 && !joined.loading);
		// stopping at the end again while the next page is asked for asks for it once
		joined.hasMore = true;
		// Selecting the last row and waiting until it is laid out means the idle events below fire
		// with the end of the list in view.
		joined.listView.setSelection(joined.adapter.getCount() - 1);
		Backend.await(() -> joined.listView.getLastVisiblePosition() >= joined.adapter.getCount() - 1);
		// Two idle scroll events (state 0) arrive while the next-page request is still in flight.
		// page ending at 2 shows that only one of them was counted.
		shadowOf(joined.listView).getOnScrollListener().onScrollStateChanged(joined.listView, 0);
		shadowOf(joined.listView).getOnScrollListener().onScrollStateChanged(joined.listView, 0);
		assertEquals(2, joined.page);
		// Lets the second page finish, so the filtered request below does not overlap it.
		Backend.await(() -> !joined.loading);
		// the "announced" tab keeps only the drawn ones
		joined.state = 2;
		// page goes back to 1 so the filtered list is asked for from its start.
		joined.page = 1;
		joined.requestJoinedList();
		// Row 0 having state 2 is taken as the sign that the filtered list has replaced the
		// earlier rows.
		Backend.await(() -> joined.adapter.getCount() > 0 && joined.adapter.getLottery(0).getState() == 2);
	}

	@Test
	public void aWinIsListedAndItsDeliveryAddressConfirmed() {
		LotteryWinnedActivity wins = Robolectric.buildActivity(LotteryWinnedActivity.class).setup().get();
		Backend.await(() -> wins.adapter.getCount() > 0);
		LotteryRecord win = wins.adapter.getWinner(0);
		// The stub's first win starts unclaimed (state 0). The end of the test expects 1.
		assertEquals(0, win.getState());

		shadowOf(wins.listView).performItemClick(0);
		// The claim screen is started for a result. This same intent goes back through
		// receiveResult at the end so the request matches.
		Intent claim = shadowOf(wins).getNextStartedActivityForResult().intent;
		WinningRecordActivity record = Robolectric.buildActivity(WinningRecordActivity.class, claim).setup().get();
		// The claim has one record before the address is confirmed and two after.
		Backend.await(() -> record.records != null && record.records.size() == 1);

		// an address is added on the address screen and comes back, then it is confirmed
		record.findViewById(R.id.btn_select_way).performClick();
		Intent edit = shadowOf(record).getNextStartedActivityForResult().intent;
		UserAddressEditActivity editor = Robolectric.buildActivity(UserAddressEditActivity.class, edit).setup().get();
		((TextView) editor.findViewById(R.id.et_name)).setText("张三");
		((TextView) editor.findViewById(R.id.et_phone)).setText("13900000000");
		((TextView) editor.findViewById(R.id.et_detail)).setText("建国路1号");
		editor.findViewById(R.id.btn_submit).performClick();
		Backend.await(editor::isFinishing);
		// Robolectric does not route the editor's result between separately built activities, so
		// it is delivered by hand.
		shadowOf(record).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("张三", ((TextView) record.findViewById(R.id.username)).getText().toString());
		// The confirm callback runs directly with a null view. It adds the second record and sets
		// RESULT_OK on the claim screen.
		new AddressConfirmCallback(record).onClick(null);
		Backend.await(() -> record.records.size() == 2);
		assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());

		// the wins list marks that prize claimed
		shadowOf(wins).receiveResult(claim, Activity.RESULT_OK, shadowOf(record).getResultIntent());
		assertEquals(1, wins.adapter.getWinner(0).getState());
	}

	@Test
	public void anotherUsersProfileListsTheirRecords() {
		// Saving another Uid makes profile "10002" someone else's rather than the logged-in
		// user's.
		UserPrefs.saveUserString(org.robolectric.RuntimeEnvironment.getApplication(), "Uid", "10001");
		Intent intent = new Intent().putExtra("info", "10002");
		UserInfoOtherActivity other = Robolectric.buildActivity(UserInfoOtherActivity.class, intent).setup().get();
		Backend.await(() -> "幸运星".equals(other.nameView.getText().toString()) && other.profileAdapter.getCount() > 0);
	}

	@Test
	public void addedWishesAreListedPageByPage() {
		// Eleven wishes (i from 0 to 10) are added, one more than the ten the list shows first.
		// The first one gets a distinct name so it can be found on the second page.
		for (int i = 0; i <= 10; i++) {
			LotteryWishAddActivity add = Robolectric.buildActivity(LotteryWishAddActivity.class).setup().get();
			((TextView) add.findViewById(R.id.et_name)).setText(i == 0 ? "游戏机" : "心愿" + i);
			((TextView) add.findViewById(R.id.et_reason)).setText("想要");
			add.findViewById(R.id.title_right_tv).performClick();
			Backend.await(add::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		}

		// Counts the wish.gets requests already seen, so the wait below can require exactly two
		// more from opening the list.
		int asked = Backend.received("wish.gets").size();
		LotteryWishListActivity list = Robolectric.buildActivity(LotteryWishListActivity.class).setup().get();
		Backend.await(() -> Backend.received("wish.gets").size() == asked + 2 && list.adapter.getCount() == 10);
		// Newest first: the last wish added heads the list, and the first one added ends up as row
		// 10 after the next page.
		assertEquals("心愿10", ((Notice) list.adapter.getItem(0)).getTitle());
		// the end of the list asks for the older ones
		list.loadWishes();
		Backend.await(() -> list.adapter.getCount() == 11);
		assertEquals("游戏机", ((Notice) list.adapter.getItem(10)).getTitle());
	}
}
