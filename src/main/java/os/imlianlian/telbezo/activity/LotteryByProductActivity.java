/*
 * Shows a paged list of past results for one lottery code read from the intent extra "id".
 * requestType serves as the page number: initViews sets it to 1, afterInit loads that page, and
 * each idle scroll to the last row with no request in flight and hasMore set increments it and
 * requests again. Replies arrive in handleMessage as what 52101, where arg2 of 1 replaces the list
 * and any other value appends. initListeners sets the adapter built in initViews, so initViews
 * must run first.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.operation.LotteryOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.LotteryHistoryAdapter;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

@SuppressWarnings("rawtypes")
public class LotteryByProductActivity extends AlinBaseActivity implements AbsListView.OnScrollListener {
	
	private PtrClassicFrameLayout refreshLayout;
	LotteryHistoryAdapter adapter;
	private LoadMoreListview listView;
	
	private EmptyView emptyView;

	/**
	 * Starts true so the first scroll can page; handleMessage sets it from the reply size.
	 */
	private boolean hasMore = true;
	
	private int lotteryCode;
	
	final void requestLotteryList() {
		// Set here and cleared in handleMessage, which blocks a second scroll-triggered request
		// while one is pending.
		loading = true;
		LotteryOperation operation = new LotteryOperation(this,
				this, 2112);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("lotteryCode", lotteryCode);
		params.put("page", requestType);
		operation.sendWithPage(params, requestType);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_comm_freshlistview);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		// Every message first ends the refresh, hides the footer and ends loading, so the UI resets
		// even for messages other than 52101.
		refreshLayout.refreshComplete();
		listView.setFootViewVisit(View.GONE);
		loading = false;
		switch (msg.what) {
		case 52101:
			List lotteries = (List) msg.obj;
			// On a replaced page an empty reply shows the empty view, set up once, in state 9 with
			// a click listener.
			if (msg.arg2 == 1) {
				adapter.clear();
				if (lotteries.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					if (!emptyView.isInitialized()) {
						emptyView.initialize();
					}
					emptyView.showState(9,
							new EmptyViewClickListener(this));
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
			// Ten or more items may mean another page. For example, 10 items set hasMore and show
			// the footer, while 7 clear it; a final page of exactly 10 causes one more request.
			if (lotteries.size() >= 10) {
				listView.setFootViewVisit(View.VISIBLE);
				hasMore = true;
			} else {
				listView.setFootViewVisit(View.GONE);
				hasMore = false;
			}
			adapter.addItems(lotteries);
			break;
		}
	}

	@Override
	protected void onViewClick(View v) {
		
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		requestLotteryList();
	}

	@Override
	protected void initViews() {
		requestType = 1;
		// A missing extra gives lottery code 0.
		lotteryCode = getIntent().getIntExtra("id", 0);
		adapter = new LotteryHistoryAdapter(this);
	}

	@Override
	protected void initListeners() {
		initTitleViews();
		titleLeftText.setText("");
		titleText.setText("往期揭晓");
		titleRightText.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.all)).setBackgroundColor(Color.parseColor("#FFFFFF"));
		refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.framelayout);
		listView=(LoadMoreListview)findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.initFooter();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new LotteryByProductItemClickListener(this));
		refreshLayout.setPtrHandler(new LotteryByProductRefreshListener(this));
		refreshLayout.setResistance(1.7f);               
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);           
		refreshLayout.setDurationToCloseHeader(1000);    
		refreshLayout.setPullToRefresh(false);           
		refreshLayout.setKeepHeaderWhenRefresh(true);    
		emptyView = (EmptyView) findViewById(R.id.empty_view);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 10 rows loaded, the last visible position 9 meets 9 >= 10 - 1, so page 2
		// is requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
				&& listView.getLastVisiblePosition() >= adapter.getCount() - 1 && hasMore) {
			listView.showLoading();
			requestType++;
			requestLotteryList();
		}
	}

}
