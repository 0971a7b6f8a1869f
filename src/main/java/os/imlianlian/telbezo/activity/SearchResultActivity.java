/*
 * Shows product search results, either for a category id passed in the intent or for a keyword
 * typed in the title bar. onCreate loads the search history from PrefsStore, builds the views,
 * creates the handler and only then sends the first request. CategoryOperation replies arrive
 * through onResult and onMessage, which repack them as Messages for SearchResultHandler.
 * Submitting a keyword from the title bar rewrites the stored history with that keyword first and
 * sends a keyword search. The cart badge is read from the "shop_car_count" preference at start-up
 * and again each time the main-page data-change broadcast arrives.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.CategoryOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.SearchResultAdapter;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, BroadcastListener {

	// Searches by category id when one was passed, otherwise by keyword
	final void requestSearchResults() {
		// Uses operation code 1712 with this activity as the response listener, the same as
		// requestKeywordSearch.
		CategoryOperation operation = new CategoryOperation(this, this,
				1712);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("type", searchType);
		// An "id" extra wins even when a keyword came in "info"; in that case the keyword is not
		// sent.
		if (getIntent().hasExtra("id")) {
			params.put("catId", getIntent().getStringExtra("id"));
		} else {
			params.put("keyword", keyword);
		}
		operation.postParams(params, 0);
	}

	/**
	 * Always sends the keyword and ignores any "id" extra. It is used after the user submits a new
	 * keyword, when searchType has already been set to "keyword".
	 */
	private void requestKeywordSearch() {
		CategoryOperation operation = new CategoryOperation(this, this,
				1712);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("type", searchType);
		params.put("keyword", keyword);
		operation.postParams(params, 0);
	}

	private void initHandler() {
		// This must run before the first request, because onResult and onMessage drop replies
		// while handler is null.
		handler = new SearchResultHandler(this);
	}

	EditText searchInput;
	ImageView clearButton;
	private LoadMoreListview listView;
	private TextView unreadView;
	EmptyView emptyView;
	private Handler handler;
	private String keyword;
	private String searchType = "";
	private BaseReceiver dataChangeReceiver;
	private PrefsStore preferences;
	/**
	 * Raw list of history keywords, most recent first. It is kept in the same order as the
	 * "lottery_searched_logs" preference.
	 */
	private List searchHistory;
	PtrClassicFrameLayout refreshLayout;

	private void initViews() {
		titleText = ((TextView) findViewById(R.id.title_tv));
		titleLeftText = ((TextView) findViewById(R.id.title_left_tv));
		titleRightButton = ((ImageButton) findViewById(R.id.title_right_imagebutton));
		titleLeftText.setText("  ");
		titleLeftText.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		this.titleRightText = ((TextView) findViewById(R.id.title_right_tv));
		titleRightText.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.iv_title_delete);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		this.refreshLayout = ((PtrClassicFrameLayout) findViewById(R.id.framelayout));

		this.unreadView = (TextView) findViewById(R.id.title_has_unread);

		this.searchInput = ((EditText) findViewById(R.id.title_search_et));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// A "category" type shows a fixed title instead of the search box, so the keyword cannot
		// be edited on that screen.
		if ("category".equals(getIntent().getStringExtra("type"))) {
			titleText.setVisibility(View.VISIBLE);
			searchInput.setVisibility(View.GONE);
			titleText.setText(getIntent().getStringExtra("没有数据"));
		} else {
			titleText.setVisibility(View.GONE);
			searchInput.setVisibility(View.VISIBLE);
		}
		searchInput.setOnTouchListener(new SearchResultTouchListener(this));
		searchInput.setText(keyword);
		this.listView = ((LoadMoreListview) findViewById(R.id.listview));

		this.emptyView = ((EmptyView) findViewById(R.id.empty_view));
		this.listView.setAdapter(searchAdapter);
		this.listView.setOnItemClickListener(new SearchResultItemClickListener(
				this));

		// These six refresh settings are the same values that ShowByProductActivity uses.
		this.refreshLayout.setPtrHandler(new SearchResultPtrListener(this));
		refreshLayout.setResistance(1.7F);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2F);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// The badge shows the stored cart count only when it is positive; a count of 0 or a
		// missing key hides it. onBroadcastReceived repeats the same check.
		if (preferences.getInt("shop_car_count", 0) > 0) {
			unreadView.setText(""
					+ this.preferences.getInt("shop_car_count", 0));
			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBroadcastReceived(Intent intent) {
		// Other actions are ignored. Only the data-change action registered in onCreate refreshes
		// the badge.
		if ("com.imlianlian.telbezo.mainpage.data.change".equals(intent
				.getAction())) {
			if (preferences.getInt("shop_car_count", 0) > 0) {
				unreadView.setText(""
						+ preferences.getInt(
								"shop_car_count", 0));
				unreadView.setVisibility(View.VISIBLE);
			} else {
				unreadView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResult(Object common, Object obj1,
			Object token, int type, int page, int result) {
		// common must be Serializable or null, otherwise the cast throws ClassCastException.
		// Both bundle keys carry the same object.
		if (handler != null) {
			// The request type goes in what, the payload in obj, the page in arg1 and the result
			// code in arg2.
			Message msg = handler.obtainMessage();
			msg.what = type;
			msg.obj = common;
			Bundle data = new Bundle();
			data.putSerializable("other_msg", (Serializable) common);
			data.putSerializable("other2_msg", (Serializable) common);
			msg.setData(data);
			msg.arg1 = page;
			msg.arg2 = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onMessage(String errorMsg, int result, int type) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// Every error uses message type 100000; the result code moves to arg1, the request type to arg2.
			msg.what = 100000;
			msg.obj = errorMsg;
			msg.arg1 = result;
			msg.arg2 = type;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// Back finishes with RESULT_OK and the event is not passed to super.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			setResult(RESULT_OK);
			finish();
			// Back key-up events do not match this branch and still go to super.
			flag = false;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.title_left_tv:
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.title_right_tv:
			// Submitting swaps the title bar back to the cart button. It also turns this screen
			// into a keyword search, even if it was opened for a category.
			titleRightButton.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.GONE);
			this.searchType = "keyword";
			// trim() keeps leading and trailing spaces out of both the history and the request. An
			// empty box still searches and stores an empty entry.
			this.keyword = this.searchInput.getText().toString().trim();
			StringBuffer buffer = null;
			// Move the current keyword to the front of the stored history
			Iterator iterator = searchHistory.iterator();
			// Every copy of the keyword is removed, not just the first, so it appears only once
			// after being re-added at the front.
			while (iterator.hasNext()) {
				String entry = (String) iterator.next();
				if (entry.equals(keyword)) {
					iterator.remove();
				}
			}
			// Example: with history [a, b, c] and keyword b, the list becomes [a, c]; the buffer
			// is then "b;a;c;" and its last ';' is cut, so "b;a;c" is stored.
			buffer = new StringBuffer();
			buffer.append(keyword).append(";");
			for (int i = 0; i < searchHistory.size(); i++) {
				buffer.append((String) searchHistory.get(i)).append(";");
			}
			// The buffer always ends with at least one ';', so dropping the last character is
			// never out of range.
			preferences.putString(
					"lottery_searched_logs",
					buffer.toString().substring(0,
							buffer.toString().length() - 1));
			System.out.println(buffer.toString().substring(0,
					-1 + buffer.toString().length()));
			// The in-memory list now matches the stored string, so a second search in this session
			// deduplicates against it.
			searchHistory.add(0, keyword);
			requestKeywordSearch();
			break;

		case R.id.title_right_imagebutton:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("shop", "shop");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case R.id.iv_title_delete:
			searchInput.setText("");
			break;
		default:
			break;
		}

	}

	SearchResultAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_search_result);
		// The adapter, keyword, type and PrefsStore must exist before initViews runs, because it
		// reads all of them.
		searchAdapter = new SearchResultAdapter(this);
		keyword = getIntent().getStringExtra("info");
		searchType = getIntent().getStringExtra("type");
		preferences = new PrefsStore(this);
		// Listens for the main-page data-change action to refresh the cart badge; onDestroy
		// unregisters it.
		dataChangeReceiver = new BaseReceiver(this, this);
		dataChangeReceiver.registerActions(new String[] { "com.imlianlian.telbezo.mainpage.data.change" });

		this.searchHistory = new ArrayList();
		// Search history is stored as a single ';'-separated string
		String savedLogs = this.preferences.getString("lottery_searched_logs", "");
		if (StringUtils.isNotEmpty(savedLogs)) {
			// split drops trailing empty strings but keeps inner ones, so "a;;b" yields three
			// entries, one of them empty.
			String[] historyNames = savedLogs.split(";");
			int count = historyNames.length;
			for (int i = 0; i < count; i++) {
				String historyName = historyNames[i];
				searchHistory.add(historyName);
			}
		}
		// Order matters: initViews uses preferences and searchAdapter, and initHandler must run
		// before the request so the reply is not dropped.
		initViews();
		initHandler();
		requestSearchResults();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataChangeReceiver != null) {
			unregisterReceiver(dataChangeReceiver);
		}
	}
}
