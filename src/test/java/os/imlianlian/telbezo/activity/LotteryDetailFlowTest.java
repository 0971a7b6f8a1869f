/*
 * Drives the app's lottery screens under Robolectric against a running backend. Each test starts
 * from the MainActivity that StartLauncher reaches at launch, taps real views, and follows each
 * started Intent into the next activity with follow. Asynchronous loads are awaited with
 * StartLauncher.runUntil. find locates views by their exact text, so grid cells, popups and pages
 * can be reached without knowing their ids. The join test pays through RechargeOperation directly
 * in payWithCoins, then refreshes the detail to see the new state. The search test keeps the last
 * search Intent in a field so that back can hand the results screen's code to the search screen.
 */
package os.imlianlian.telbezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.a.a.a.lottery.LotteryInfo;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.RechargeOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.storage.PrefsStore;
import stub.backend.Backend;

/** Lottery detail, its history and calculation, categories and search, from the start's MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LotteryDetailFlowTest {

	/**
	 * Shared by setUp and the tests for prefs reads and for the shadow that records popup windows.
	 */
	private Application app;
	private MainActivity main;

	/** The seeded user who bought the seeded shares, logged in by the start. */
	@Before
	public void setUp() throws Exception {
		// The backend must be up before launch, because the start screens send their login request
		// during launchUntilMain.
		Backend.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// Written before launching so that the start sequence finds these credentials. The tests
		// rely on this account's seeded shares and seeded name, so changing it breaks their
		// assertions.
		UserPrefs.saveUserString(app, "bind_phone", "13900000000");
		UserPrefs.saveUserString(app, "PassWord", "654321");
		main = StartLauncher.launchUntilMain();
		// Drains every Intent queued during start-up. Without this, follow in a test would take a
		// leftover start-up Intent instead of the one its own tap started.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	/** The first shown TextView under root whose text is text. */
	private static View find(View root, String text) {
		// Matches the whole text exactly, so a view whose text only contains the string is not
		// found. The search is depth-first with children in index order, and the first match wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Non-TextView leaves and groups with no match fall through to null.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the screen that from started last, checking its class. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		// This removes the Intent from the shadow's queue, so each started screen can be followed
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The started screen is built through StartLauncher.launch, and the cast checks the
		// declared type as well as the class-name assertion.
		return type.cast(StartLauncher.launch(next));
	}

	/** Taps the home grid's cell of the named lottery and opens its detail. */
	private LotteryDetailActivity openFromHome(String name) throws Exception {
		final ListView home = (ListView) main.findViewById(R.id.listview);
		// A ListView only creates views for rows on screen. Each failed attempt therefore moves
		// the selection one row down and retries, until the named cell has been bound.
		StartLauncher.runUntil(() -> {
			if (find(home, name) != null) {
				return true;
			}
			home.setSelection(home.getFirstVisiblePosition() + 1);
			return false;
		});
		// Looked up again because the view seen inside the lambda is not kept.
		View cell = find(home, name);
		// The text view itself has no click listener. The walk climbs its parents to the first one
		// that has one, which is the grid cell.
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		final LotteryDetailActivity detail = follow(main, LotteryDetailActivity.class);
		// The detail loads asynchronously, and lotteryDetail is non-null once its reply has been
		// applied.
		StartLauncher.runUntil(() -> detail.lotteryDetail != null);
		return detail;
	}

	private static String texts(Activity activity) {
		// All the texts on the screen are joined into one string so that tests can check with
		// contains.
		return StartLauncher.screenTexts(activity.getWindow().getDecorView()).toString();
	}

	@Test
	public void detailFromHomeGridShowsParticipants() throws Exception {
		final LotteryDetailActivity detail = openFromHome("话费充值卡 30元");
		// The participant list arrives after the detail itself, so the test waits for it
		// separately.
		StartLauncher.runUntil(() -> detail.adapter.getCount() > 0);
		assertEquals("话费充值卡 30元", detail.lotteryDetail.getLottery().getLotteryName());
		boolean seeded = false;
		for (int i = 0; i < detail.adapter.getCount(); i++) {
			// With |= the check holds if any row matches, whatever the row order: the seeded buyer
			// with 5 shares.
			seeded |= "幸运星".equals(detail.adapter.getItemAt(i).getName()) && detail.adapter.getItemAt(i).getNum() == 5;
		}
		assertTrue(seeded);

		// my numbers
		int mine = detail.lotteryDetail.getRecordNos().size();
		// At least the 5 shares seen in the participant list belong to the logged-in user.
		assertTrue(mine >= 5);
		detail.findViewById(R.id.tv_status_code).performClick();
		PopupWindow numbers = shadowOf(app).getLatestPopupWindow();
		assertTrue(numbers.isShowing());
		// The heading counts the record numbers. For example, 5 numbers give "参与 5人次", and the
		// grid must hold the same 5 cells.
		assertEquals("参与 " + mine + "人次", ((TextView) numbers.getContentView().findViewById(R.id.tv_notice)).getText().toString());
		assertEquals(mine, ((GridView) numbers.getContentView().findViewById(R.id.gridview)).getAdapter().getCount());
		numbers.getContentView().findViewById(R.id.tv_ok).performClick();
		assertFalse(numbers.isShowing());

		// 图文详情: the product's page, served from its state
		detail.findViewById(R.id.ll_lottery_detail).performClick();
		// The web screen's URL is fetched over the network at the next line. Its body comes from
		// the backend and must name the product in an h3 heading.
		String page = shadowOf(follow(detail, GeneralWebViewActivity.class).webView).getLastLoadedUrl();
		assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("<h3>话费充值卡 30元</h3>"));
	}

	/** Pays n shares of a lottery with coins, as the cart's pay screens do. */
	private void payWithCoins(int lotteryId, int n) {
		// A one-element array lets the anonymous listener write a result that the awaits below can
		// read.
		final Object[] prepay = new Object[1];
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResult(Object obj, Object other, Object other2, int type, int page, int result) {
				// The reply to the first request, built with type 2001, carries the prepay id in
				// its page argument. Any other successful reply is marked "paid". An error message
				// also ends the wait; in the second step it makes the final assertion fail and
				// show that message.
				prepay[0] = type == 2001 ? Integer.valueOf(page) : "paid";
			}

			@Override
			public void onMessage(String msg, int code, int type) {
				prepay[0] = msg;
			}
		};
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("uid", UserPrefs.getUserString(app, "Uid"));
		order.put("loginKey", UserPrefs.getUserString(app, "loginCode"));
		// For example, n = 3 and lotteryId = 42 give "0,3,42".
		order.put("proinfo", "0," + n + "," + lotteryId);
		new RechargeOperation(app, listener, 2001).send(order, null);
		Backend.await(() -> prepay[0] != null);
		Map<String, Object> pay = new HashMap<String, Object>();
		pay.put("uid", order.get("uid"));
		pay.put("loginKey", order.get("loginKey"));
		pay.put("chargeTypeStr", "ACCOUNT");
		pay.put("prepayId", prepay[0]);
		// The whole price comes from the account: the account cost equals n and nothing is charged
		// through an outside channel.
		pay.put("chargeCost", 0);
		pay.put("accountCost", n);
		// Cleared so that the second await waits for the second reply instead of passing at once
		// on the prepay id.
		prepay[0] = null;
		new RechargeOperation(app, listener, 2002).send(pay, "ACCOUNT");
		Backend.await(() -> prepay[0] != null);
		assertEquals("paid", prepay[0]);
	}

	@Test
	public void joinUntilItFillsThenTheCalculationAndAnAnnouncedWinner() throws Exception {
		final LotteryDetailActivity detail = openFromHome("电饭煲 4L");
		LotteryInfo lottery = detail.lotteryDetail.getLottery();
		detail.findViewById(R.id.btn_join).performClick();
		// Joining adds to the cart over the network before the cart screen starts. peek waits
		// without taking the Intent that the next line takes.
		StartLauncher.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent cart = shadowOf(detail).getNextStartedActivity();
		assertEquals("shop", cart.getStringExtra("shop"));
		assertTrue(new PrefsStore(app).getInt("shop_car_count", 0) > 0);

		// Buying every remaining share fills the lottery, which moves it to state 1 once the
		// detail is refreshed.
		payWithCoins(lottery.getLotteryId(), lottery.getUserNumRemain());
		detail.refreshLayout.autoRefresh();
		StartLauncher.runUntil(() -> detail.lotteryDetail.getLottery().getState() == 1);
		// State 1 shows the countdown block with a non-empty timer.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_type_2).getVisibility());
		assertTrue(((TextView) detail.findViewById(R.id.tv_time_cnt)).getText().length() > 0);
		detail.findViewById(R.id.tv_detail).performClick();
		final LotteryCalculationsActivity waiting = follow(detail, LotteryCalculationsActivity.class);
		StartLauncher.runUntil(() -> waiting.detailAdapter.getCount() > 0);
		// Before the draw, the calculation screen lists its entries but shows only the waiting
		// text as its result.
		assertTrue(waiting.resultView.getText().toString().contains("等待揭晓..."));

		// it is announced drawSeconds later; the seeded coffee lottery sold out long ago: its history shows its
		// winner and how the lucky number was calculated
		final LotteryDetailActivity coffee = openFromHome("挂耳咖啡 30包");
		coffee.findViewById(R.id.ll_lottery_history).performClick();
		final LotteryByProductActivity history = follow(coffee, LotteryByProductActivity.class);
		StartLauncher.runUntil(() -> history.adapter.getCount() > 0);
		ListView list = (ListView) history.findViewById(R.id.listview);
		// There is no row view at hand, so null is passed with position 0 and that row's id.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		final LotteryDetailActivity announced = follow(history, LotteryDetailActivity.class);
		StartLauncher.runUntil(() -> announced.lotteryDetail != null);
		// State 2 is the announced state, which shows the winner line checked next.
		assertEquals(2, announced.lotteryDetail.getLottery().getState());
		assertTrue(texts(announced).contains("获奖者：幸运星"));
		String luckyNumber = ((TextView) announced.findViewById(R.id.tv_wincode)).getText().toString();
		announced.findViewById(R.id.tv_detail1).performClick();
		final LotteryCalculationsActivity calculation = follow(announced, LotteryCalculationsActivity.class);
		StartLauncher.runUntil(() -> calculation.detailAdapter.getCount() > 0);
		// The lucky number on the detail must equal the calculation screen's result line.
		assertEquals("幸运号码：" + luckyNumber, calculation.resultView.getText().toString());
		calculation.findViewById(R.id.tv_b_detail).performClick();
		GeneralWebViewActivity web = follow(calculation, GeneralWebViewActivity.class);
		// The data-source button opens a fixed external page in the app's web screen.
		assertEquals("http://data.shishicai.cn/cqssc/haoma/", shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void categoryOpensItsResults() throws Exception {
		main.findViewById(R.id.tv_fenglei).performClick();
		final LotteryCategoryActivity categories = follow(main, LotteryCategoryActivity.class);
		// Four categories are loaded. Position 1 is chosen, and its title is what the results
		// screen shows.
		StartLauncher.runUntil(() -> categories.categoryAdapter.getCount() == 4);
		ListView list = (ListView) categories.findViewById(R.id.listview);
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		final SearchResultActivity results = follow(categories, SearchResultActivity.class);
		StartLauncher.runUntil(() -> results.searchAdapter.getCount() > 0);
		assertEquals("手机数码", results.titleText.getText().toString());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < results.searchAdapter.getCount(); i++) {
			names.add(results.searchAdapter.getLottery(i).getLotteryName());
		}
		// The collected names become the failure message, so a mismatch shows what was listed.
		assertTrue(names.toString(), names.contains("蓝牙耳机") && names.contains("智能手机 128G"));
		// Products known to be in other categories must not appear.
		assertFalse(names.toString(), names.contains("电饭煲 4L") || names.contains("足金转运珠 5g"));
	}

	/**
	 * Set by search and read by back, so back only works after a search from the same screen.
	 */
	private Intent searchIntent;

	/** Searches a keyword from the search screen; returns the results screen. */
	private SearchResultActivity search(SearchActivity search, String keyword) throws Exception {
		search.searchInput.setText(keyword);
		search.findViewById(R.id.title_right_tv).performClick();
		// peek leaves the Intent queued for follow. Its intent field is the one passed to
		// startActivityForResult, which back needs in order to match the request.
		searchIntent = shadowOf(search).peekNextStartedActivityForResult().intent;
		final SearchResultActivity results = follow(search, SearchResultActivity.class);
		StartLauncher.runUntil(() -> results.searchAdapter.getCount() > 0);
		return results;
	}

	/** Goes back from the results to the search screen. */
	private void back(SearchActivity search, SearchResultActivity results) {
		results.findViewById(R.id.title_left_tv).performClick();
		// Robolectric does not deliver a finished activity's result on its own. The results
		// screen's code is handed to the search screen's onActivityResult with the kept request
		// Intent.
		shadowOf(search).receiveResult(searchIntent, shadowOf(results).getResultCode(), null);
	}

	@Test
	public void keywordSearchAddsToCartAndKeepsItsHistory() throws Exception {
		main.findViewById(R.id.tv_search).performClick();
		final SearchActivity search = follow(main, SearchActivity.class);
		// The hot keywords load asynchronously, and four are expected.
		StartLauncher.runUntil(() -> search.hotAdapter.getCount() == 4);

		// The first term is searched and the test comes straight back, so the history starts with
		// "手机".
		back(search, search(search, "手机"));
		SearchResultActivity results = search(search, "耳机");
		assertEquals("蓝牙耳机", results.searchAdapter.getLottery(0).getLotteryName());
		// getView with no parent builds one row so that its add button can be clicked.
		results.searchAdapter.getView(0, null, null).findViewById(R.id.tv_add_to_buy).performClick();
		StartLauncher.runUntil(() -> "已加入购物车，请前往购物车结算！".equals(ShadowToast.getTextOfLatestToast()));
		TextView badge = (TextView) results.findViewById(R.id.title_has_unread);
		StartLauncher.runUntil(() -> badge.getVisibility() == View.VISIBLE);
		// The badge shows the cart count kept in prefs.
		assertEquals("" + new PrefsStore(app).getInt("shop_car_count", 0), badge.getText().toString());
		// searching again from the results keeps each term in the history
		final SearchResultActivity shown = results;
		// Each pair is a term and the expected first result, searched from the results screen
		// itself.
		for (final String[] again : new String[][] { { "咖啡", "挂耳咖啡 30包" }, { "耳机", "蓝牙耳机" } }) {
			shown.searchInput.setText(again[0]);
			shown.findViewById(R.id.title_right_tv).performClick();
			// The adapter still holds the previous results at first, so the test waits until its
			// first row is the expected product.
			StartLauncher.runUntil(() -> shown.searchAdapter.getCount() > 0 && again[1].equals(shown.searchAdapter.getLottery(0).getLotteryName()));
		}

		back(search, results);
		// Newest terms come first, and a repeated term moves to the front instead of appearing
		// twice. The searches 手机, 耳机, 咖啡, 耳机 leave "耳机;咖啡;手机".
		assertEquals("耳机;咖啡;手机", new PrefsStore(app).getString("lottery_searched_logs", ""));
		assertEquals(3, search.logAdapter.getCount());
		assertEquals("耳机", search.logAdapter.getHistory(0));

		search.findViewById(R.id.tv_clear_all).performClick();
		// Clearing needs the confirm button of the dialog, and it empties both the list and the
		// stored prefs value.
		search.dialog.findViewById(R.id.btn_dialog2).performClick();
		assertEquals(0, search.logAdapter.getCount());
		assertEquals("", new PrefsStore(app).getString("lottery_searched_logs", ""));
	}
}
