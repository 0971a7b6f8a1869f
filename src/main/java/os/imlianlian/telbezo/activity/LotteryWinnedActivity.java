/*
 * Shows a paged list of the current user's winning records, loaded through a LotteryOperation and
 * answered in handleMessage. Page 1 is loaded after init and on pull-to-refresh. Scrolling to the
 * bottom loads the next page while no request is pending and the last page was full. Unlike the
 * show list, the success broadcast does not reload. It marks one entry in the adapter as showed. A
 * result for request code 10083 updates a single entry's status, so the list changes in place
 * without a network call. The shared loading, requestType and hasMore state links loadList, the
 * scroll listener and handleMessage.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.telbezo.operation.LotteryOperation;
import com.app.client.core.prefs.UserPrefs;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.WinnerInfoAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.widget.EmptyView;

public class LotteryWinnedActivity extends AlinBaseActivity implements
        BroadcastListener {

    // refresh
    private PtrClassicFrameLayout refreshLayout;

    LoadMoreListview listView;

    WinnerInfoAdapter adapter;
    private EmptyView emptyView;

    /**
     * Stays true until a reply shorter than 10 entries arrives.
     */
    boolean hasMore = true;

    private BaseReceiver receiver;

    /**
     * Sets loading first so a scroll event cannot send the same page twice; only uid and page are
     * sent.
     */
    final void loadList() {
        loading = true;
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", UserPrefs.getUserString(
                TelbeZoApplication.getInstance(), "Uid"));
        params.put("page", requestType);
        LotteryOperation lotteryOperation = new LotteryOperation(
                this, this, 2116);
        // The page number is passed to sendWithPage as well; handleMessage reads arg2 equal to 1
        // as a first-page reply.
        lotteryOperation.sendWithPage(params, requestType);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        if(!emptyView.isInitialized()) {
            emptyView.initialize();
        }
        // State 3 is shown with no button listener.
        emptyView.showState(3,null);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_comm_freshlistview);
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.imlianlian.telbezo.show.success")) {
            // The "info" extra must be a numeric string, since Integer.parseInt throws on null or
            // non-digit text.
            String lottery_code = intent.getStringExtra("info");
            // Only the matching entry is flagged with 1, which avoids reloading the whole list.
            adapter.markShowed(Integer.parseInt(lottery_code), 1);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Done for both outcomes so neither the refresh header nor the footer keeps spinning.
        refreshLayout.refreshComplete();
        listView.setFootViewVisit(View.GONE);
        loading = false;
        // 52101: list loaded, 52102: request failed
        switch (msg.what) {
            case 52101:
                List lotteryInfos = (List) msg.obj;
                // A first page clears the adapter so a refresh replaces the rows; the empty view
                // is shown only when that first page has no entries.
                if (msg.arg2 == 1) {
                    listView.setAdapter(adapter);
                    adapter.clear();
                    if(lotteryInfos.isEmpty()){
                        showEmptyView();

                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.addWinners(lotteryInfos);
                // 10 or more entries means another page may exist, e.g. 10 keeps the footer and
                // paging on, 7 turns both off.
                if (lotteryInfos.size() >= 10) {
                    hasMore = true;
                    listView.setFootViewVisit(View.VISIBLE);
                } else {
                    hasMore = false;
                    listView.setFootViewVisit(View.GONE);
                }

                break;

            case 52102:
                String errorStr = (String) msg.obj;
                // Failure only shows a toast; the rows already listed are left as they are.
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
        requestType = 1;
        loadList();
    }

    @Override
    protected void initViews() {
        adapter = new WinnerInfoAdapter(this);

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
        emptyView = (EmptyView)findViewById(R.id.empty_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);

        listView = (LoadMoreListview) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Matches when the last visible row reaches the end of a non-empty list.
                if (view.getCount() > 0 && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount > 0) {
                    if (!loading && hasMore) {
                        // The page counter moves forward before the request, so loadList sends the
                        // new page number.
                        requestType++;
                        loadList();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new LotteryWinnedItemClickListener(this));

        listView.initFooter();
        listView.showLoading();

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(os.imlianlian.telbezo.view.PtrFrameLayout frame) {
                // Pull-to-refresh restarts at page 1, and its reply resets hasMore.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK for 10083 changes anything; a missing id or state extra falls back
            // to 0.
            case 10083:
                if (resultCode == Activity.RESULT_OK) {
                    adapter.setWinnerStatus(data.getIntExtra("id", 0),
                            data.getIntExtra("state", 0));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initViews never ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
