/*
 * Shows the user's wish list, paged by pageId, with a button that opens LotteryWishAddActivity.
 * The list is reloaded from pageId 0 on pull-to-refresh and when the add screen returns RESULT_OK
 * for request 10011. An idle scroll that reaches the last row requests more. WishOperation replies
 * and errors become Messages for LotteryWishListHandler. The onResult message carries the request
 * type and tag so the handler can tell which page came back. onCreate builds the views, then the
 * handler, then sends the first request.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.WishOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.WishListAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.widget.EmptyView;

public class LotteryWishListActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,ResponseListener {

    private Handler handler;

    PtrClassicFrameLayout refreshLayout;
    LoadMoreListview listView;
    EmptyView emptyView;
    WishListAdapter adapter;

    /**
     * The page sent to the server, and also the request type given to sendPagedRequest; 0 is the
     * first page.
     */
    int pageId = 0;

    final void loadWishes(){
        // Marks a request as pending so onScrollStateChanged does not start another one meanwhile.
        loading = true;
        WishOperation operation = new WishOperation(this,this, 1713);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("uid", getUid());
        params.put("pageId",pageId);
        operation.sendPagedRequest(params,pageId);
    }

    private void initViews(){
        initTitleViews();
        titleLeftText.setText("  ");
        titleText.setText("");
        titleRightText.setVisibility(View.GONE);

        titleLeftText.setOnClickListener(this);
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.framelayout);
        listView = (LoadMoreListview)findViewById(R.id.listview);
        emptyView = (EmptyView)findViewById(R.id.empty_view);
        findViewById(R.id.btn_add_wish).setOnClickListener(this);

        adapter = new WishListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The footer must be set up before setFootText and showLoading use it.
        listView.initFooter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(os.imlianlian.telbezo.view.PtrFrameLayout frame) {
                pageId = 0;
                loadWishes();
            }
        });
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Starts a refresh right away; its handler also reloads from page 0.
        refreshLayout.autoRefresh();
        listView.setFootText("心愿清单是您希望抢宝上架的商品清单\n您的小小的建议是我们前进的动力！");

    }

    private void initHandler(){
        handler = new LotteryWishListHandler(this);
    }

    @Override
    public void onResult(Object original, Object parsedResult, Object anyResult, int callbackType, int requestType, int tag) {
        if(handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = callbackType;
            msg.obj = original;
            // Carrying requestType and tag lets the handler match the reply to the page that was
            // asked for.
            msg.arg1 = requestType;
            msg.arg2 = tag;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onMessage(String errorMsg, int type, int tag) {
        if(handler != null) {
            Message msg = handler.obtainMessage();
            // Errors use what 100000 to keep them apart from the callbackType values sent by
            // onResult.
            msg.what = 100000;
            msg.obj = errorMsg;
            msg.arg1 = type;
            msg.arg2 = tag;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A wish added through the add screen is shown by reloading from the first page.
        if(requestCode == 10011 && resultCode == Activity.RESULT_OK) {
              pageId = 0;
              loadWishes();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.btn_add_wish:
                Intent intent = new Intent(this,LotteryWishAddActivity.class);
                // Started for a result so onActivityResult can refresh after a wish is added.
                startActivityForResult(intent,10011);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_wish_main);
        initViews();
        initHandler();
        // Sent after initHandler, so the reply has a handler to go to.
        loadWishes();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks only when scrolling stops and nothing is loading, so a fling sends at most one
        // request.
        if(scrollState == SCROLL_STATE_IDLE && !loading) {
            // Reaching the last adapter row triggers a load, e.g. 20 rows and last visible
            // position 19; with an empty adapter, count minus 1 is -1 and any position passes.
            if(listView.getLastVisiblePosition() >= adapter.getCount() - 1) {
                listView.showLoading();
                loadWishes();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
