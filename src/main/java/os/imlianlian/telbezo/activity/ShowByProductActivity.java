/*
 * Shows a paged list of past posts for one product, whose code arrives as the "id" extra.
 * afterInit requests the first page through ShowOperation, and replies reach handleMessage, which
 * appends them to ShowInfoAdapter. When scrolling stops at the end of the list, the next page is
 * requested as long as the last page held 10 or more items.
 */
package os.imlianlian.telbezo.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.telbezo.operation.ShowOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.ShowInfoAdapter;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

public class ShowByProductActivity extends AlinBaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * requestType is the page number: it is sent as "page" and also as the token given to send.
	 * Type 4 and operation code 1605 are fixed.
	 */
	final void requestProducts() {
		ShowOperation operation = new ShowOperation(this, this,
				1605);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("type", 4);
		params.put("uid", uid);
		params.put("lotteryCode", lotteryCode);
		params.put("page", requestType);
		operation.send(params, requestType);
	}

	LoadMoreListview listView;
	private PtrClassicFrameLayout refreshLayout;
	ShowInfoAdapter adapter;
	private EmptyView emptyView;
	/**
	 * Stays true until a page with fewer than 10 items arrives, and is checked before loading
	 * more.
	 */
	private boolean hasMore = true;
	private int lotteryCode;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_comm_freshlistview);
	}

	@Override
	protected void handleMessage(Message msg) {
		// On any message the refresh header is closed and the footer hidden.
		this.refreshLayout.refreshComplete();
		listView.setFootViewVisit(View.GONE);
		switch (msg.what) {
		// 52101 is the only reply type that changes the list.
		case 52101:
			List items = (List) msg.obj;
			// First page: reset the list and show the empty view if needed
			if (msg.arg2 == 1) {
				adapter.clear();
				if (items.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					if (!emptyView.isInitialized()) {
						emptyView.initialize();
					}
					emptyView.setActionButton(View.GONE, new EmptyViewClickListener(this));
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
			// Example: 10 items keep hasMore true and show the footer, while 7 items hide the
			// footer and stop further paging.
			if (items.size() >= 10) {
				listView.setFootViewVisit(View.VISIBLE);
				hasMore = true;
			} else {
				listView.setFootViewVisit(View.GONE);
				hasMore = false;
			}
			// Items are always appended, so later pages extend the list; only arg2 == 1 clears the
			// list first.
			adapter.addItems(items);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		requestProducts();
	}

	@Override
	protected void initViews() {
		// Paging starts at page 1, and lotteryCode is 0 when the "id" extra is missing.
		requestType = 1;
		lotteryCode = getIntent().getIntExtra("id", 0);
		adapter = new ShowInfoAdapter(this, screenWidth);
	}

	@Override
	protected void initListeners() {
		initTitleViews();
		this.titleLeftText.setText("   ");
		this.titleText.setText("往期晒单");
		titleRightText.setVisibility(View.GONE);
		this.refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		this.listView = (LoadMoreListview) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.initFooter();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
		this.emptyView = (EmptyView) findViewById(R.id.empty_view);
		refreshLayout.setPtrHandler(new ProductRefreshListener(this));
		refreshLayout.setResistance(1.7F);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2F);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// Load the next page once scrolling stops at the end of the list
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (!loading)
				&& (listView.getLastVisiblePosition() >= -1
						+ this.adapter.getCount()) && hasMore) {
			listView.showLoading();
			// Example: with 20 rows the last visible position must be at least 19, and page 1 then
			// becomes page 2. The check also requires loading to be false.
			requestType = (1 + requestType);
			requestProducts();
		}
	}
}
