/*
 * Lists the lottery rounds the current user joined, one page at a time, filtered by state.
 * onCreate builds the views, which starts an automatic refresh, then creates the handler and
 * requests the first page. Network callbacks are repackaged into Messages for the handler. The
 * page, hasMore and state fields are shared with the list and refresh listeners. The adapter calls
 * onCountdown, which reloads the first page.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.MyLotteryAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.callback.CountdownListener;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;
import os.imlianlian.telbezo.widget.UniqueRadioGroup;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LotteryOperation;

public class LotteryJoinedActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, CountdownListener {
	PtrClassicFrameLayout refreshLayout;
	LoadMoreListview listView;
	MyLotteryAdapter adapter;
	EmptyView emptyView;// 空布局

	private Handler handler;

	private void initHandler() {
		handler = new LotteryJoinedHandler(this);
	}

	int page = 1;
	boolean hasMore = true;
	/**
	 * Sent as the "state" filter; starts at -1.
	 */
	int state = -1;

	// 显示空布局
	final void showEmpty() {
		// The empty view is initialized once, on first use. State 4 is shown with a retry
		// listener.
		emptyView.setVisibility(View.VISIBLE);
		if (!emptyView.isInitialized())
			emptyView.initialize();
		emptyView.showState(4,
				new EmptyRetryListener(this));// 重试点击事件
	}

	private void initViews() {
		initTitleViews();
		titleLeftText.setText("   ");
		titleText.setText("");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);
		((UniqueRadioGroup) findViewById(R.id.contracts_rg))
				.setOnStateChangeListener(new LotteryJoinedRadioListener(
						LotteryJoinedActivity.this));
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		listView = (LoadMoreListview) findViewById(R.id.listview);
		adapter = new MyLotteryAdapter(this);
		// The adapter receives the stored uid, and this activity as its CountdownListener, so it
		// can call onCountdown.
		adapter.setCurrentUid(UserPrefs.getUserString(this, "Uid"));
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LotteryJoinedScrollListener(
				this));
		listView.setOnItemClickListener(new LotteryJoinedItemClickListener(
				this));
		listView.initFooter();
		refreshLayout
				.setPtrHandler(new LotteryJoinedRefreshListener(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// Triggers a refresh as soon as the view setup is done, before onCreate creates the
		// handler.
		refreshLayout.autoRefresh();
	}

	@SuppressWarnings("unchecked")
	final void requestJoinedList() {
		// loading is set before the request goes out and stays set until something resets it.
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid",
				UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		params.put("page", page);
		params.put("state", state);

		LotteryOperation operation = new LotteryOperation(this, this,
				2115);
		operation.sendWithPage(params, page);
	}

	@Override
	public void onResult(Object otherObject, Object other, Object other2,
			int apiCode, int selfCode, int actionCode) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = apiCode;
			m.arg1 = selfCode;
			m.arg2 = actionCode;
			m.obj = otherObject;
			Bundle b = new Bundle();
			b.putSerializable("other_msg", (Serializable) other);
			b.putSerializable("other2_msg", (Serializable) other2);
			m.setData(b);
			handler.sendMessage(m);
		}

	}

	@Override
	public void onMessage(String msg, int apiCode, int selfCode) {
		if (handler != null) {
			// Builds a fresh Message instead of obtaining one; sendMessage sets the handler as its
			// target. what=100000 marks a text message.
			Message m = new Message();
			m.what = 100000;
			m.arg1 = apiCode;
			m.arg2 = selfCode;
			m.obj = msg;
			handler.sendMessage(m);
		}

	}

	// 重新加载第一页
	@Override
	public void onCountdown(int state) {
		// Ignores the state argument, goes back to page 1 and requests again.
		page = 1;
		requestJoinedList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_joined);
		initViews();
		// Results of the request below need the handler, so it is created first.
		initHandler();
		requestJoinedList();
	}

}
