/*
 * Shows one paged list that mixes show entries and lottery entries for the current user, loaded
 * through a ShowOperation whose reply is handled in handleMessage. Page 1 is requested after init,
 * on pull-to-refresh and whenever the success broadcast registered in initViews arrives. Scrolling
 * to the bottom asks for the next page, but only while no request is pending and the last page was
 * full. The loading flag, the requestType page counter and hasMore are shared by loadList, the
 * scroll listener and handleMessage. The receiver is unregistered in onDestroy.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.operation.ShowOperation;
import com.app.client.core.prefs.UserPrefs;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.ShowInfoAdapter2;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.widget.EmptyView;

public class LotteryShowedActivity extends AlinBaseActivity implements
		BroadcastListener {

	// refresh
	private PtrClassicFrameLayout refreshLayout;

	LoadMoreListview listView;

	ShowInfoAdapter2 adapter;

	/**
	 * Starts true so the first bottom scroll can page; after that it is set from the size of each
	 * reply.
	 */
	boolean hasMore = true;

    private EmptyView emptyView;

	private BaseReceiver receiver;

	/**
	 * Sets loading before sending so the scroll listener cannot start a second request for the
	 * same page.
	 */
	final void loadList() {
		loading = true;
		final Map<String, Object> params = new HashMap<String, Object>();
		// The uid and tid parameters both read the same stored "Uid" key, one through the
		// application context and one through this activity.
		params.put("uid", UserPrefs.getUserString(
				TelbeZoApplication.getInstance(), "Uid"));
		params.put("page", requestType);
		params.put("type", 3);
		params.put("tid", UserPrefs.getUserString(this, "Uid"));
		ShowOperation operation = new ShowOperation(this, this,
				1604);
		// requestType goes out as the page parameter and as the second argument to send;
		// handleMessage treats arg2 equal to 1 as a first-page reply.
		operation.send(params, requestType);
	}

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        if(!emptyView.isInitialized()) {
            emptyView.initialize();
        }
        // State 5 gets a button listener that opens MainActivity; a new listener is passed on
        // every call.
        emptyView.showState(5, new EmptyView.EmptyListener() {
            @Override
            public void onButtonClick() {
                Intent intent = new Intent(LotteryShowedActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
	protected void initData() {
		setContentView(R.layout.activity_comm_freshlistview);
	}


	@Override
	public void onBroadcastReceived(Intent intent) {
		String action = intent.getAction();
		if (action
				.equals("com.imlianlian.telbezo.show.success")) {
			// A successful show resets to page 1, so the list is rebuilt from the start rather
			// than appended.
			requestType = 1;
			loadList();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Runs for both outcomes, so the refresh header and the footer never stay in their loading
		// state.
		refreshLayout.refreshComplete();
        listView.setFootViewVisit(View.GONE);
		loading = false;
		// 52101: list loaded, 52102: request failed
		switch (msg.what) {
		case 52101:
			List mshowInfos = (List) msg.obj;
			Bundle mbundle = msg.getData();
			List mlotteryInfos = (List) mbundle
					.getSerializable("other_msg");
			// On a first page the adapter is reattached and cleared so refreshed results replace
			// the old rows; the empty view appears only when both lists are empty. Later pages
			// skip this and append.
			if (msg.arg2 == 1) {
				listView.setAdapter(adapter);
				adapter.clear();
                if(mshowInfos.isEmpty() && mlotteryInfos.isEmpty()){
                    showEmptyView();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
			}
			// Within each page, lottery entries are added before show entries.
			if (!mlotteryInfos.isEmpty()){
				adapter.addLotteries(mlotteryInfos);
			}
			adapter.addShows(mshowInfos);
			// A page counts as full at 10 combined entries: 6 shows plus 4 lotteries keeps paging
			// on with the footer shown, while 9 turns paging off until a page-1 reload sets
			// hasMore again.
			if (mshowInfos.size() + mlotteryInfos.size() >= 10) {
				hasMore = true;
                listView.setFootViewVisit(View.VISIBLE);
			} else {
				hasMore = false;
                listView.setFootViewVisit(View.GONE);
			}

			break;
		case 52102:
            String errorStr = (String) msg.obj;
            // On failure only a toast is shown; the rows already in the list are kept.
            TelbeZoApplication.getInstance().showToast(errorStr);
			break;
		}
	}


	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		// First load once initialisation is done.
		requestType = 1;
		loadList();
	}

	@Override
	protected void initViews() {
		// The adapter is given screenWidth, presumably for sizing its rows.
		adapter = new ShowInfoAdapter2(this, screenWidth);

		// This activity is both the context and the listener, so matching broadcasts reach
		// onBroadcastReceived.
		receiver = new BaseReceiver(this, this);
		receiver
				.registerActions(new String[] { "com.imlianlian.telbezo.show.success" });

	}

	@Override
	protected void initListeners() {
		initTitleViews();
		titleLeftText.setText("   ");
		titleText.setText("");
		titleRightText.setVisibility(View.GONE);

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
		listView = (LoadMoreListview) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the last visible row reaches the end of a non-empty list, e.g. first 5
				// plus 6 visible against 11 rows.
				if (view.getCount() > 0
						&& visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount
						&& totalItemCount > 0) {
					// Both guards are needed: loading stops duplicate requests while scrolling,
					// and hasMore stops requests past a short page.
					if (!loading && hasMore) {
						requestType++;
						loadList();
					}
				}
			}
		});
		listView.setOnItemClickListener(new LotteryShowedItemClickListener(this));

		listView.initFooter();
        listView.showLoading();

		refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(os.imlianlian.telbezo.view.PtrFrameLayout frame) {
                // Pull-to-refresh always restarts from page 1.
                requestType = 1;
                loadList();
            }
        });

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null if initViews never ran, so the null check avoids unregistering
		// nothing.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
