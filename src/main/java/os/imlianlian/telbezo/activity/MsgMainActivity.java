/*
 * Lists messages for the signed-in user. loadMessages sends request 1721 with the uid and type 2
 * through MessageOperation. Replies from onResult and errors from onMessage are both posted to
 * MsgMainHandler: replies use the request type as what, and errors use 100000 with result and type
 * in arg1 and arg2. A "get.new.message" broadcast reloads the list, and onDestroy sends that same
 * broadcast once the receiver is unregistered.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.Message2;
import com.telbezo.operation.MessageOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.MessageListAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.storage.DataCache;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;

/**
 * 公告的主场景
 *
 */
public class MsgMainActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener, BroadcastListener {
    /**
     * Created in onCreate, or lazily by whichever callback arrives first.
     */
    private Handler handler;
    PtrClassicFrameLayout refreshLayout;
    private LoadMoreListview listView;
    MessageListAdapter adapter;

    private BaseReceiver receiver;//广播

    private DataCache noticeStore;//数据库

    private PrefsStore prefStore;

    /**
     * 加载消息列表
     */
    final void loadMessages() {
        // Returns early while the loading flag is set, so a broadcast that arrives during a
        // request does not send another one.
        if (this.loading) return;
        this.showLoading();
        MessageOperation operation = new MessageOperation(this, this, 1721);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", this.getUid());
        paramMap.put("type", 2);
        operation.send(paramMap, 0);
    }

    /**
     * Positions 0, 1 and 2 map to the notice, event and win keys. A zero id or a missing position
     * is skipped: with ids 40 and 0, only max_notice_msg_id is written, as "40".
     */
    void saveMaxMessageIds(List<Message2> messageList) {
        if (messageList.size() >= 1 && messageList.get(0).getId() != 0) {
            prefStore.putString("max_notice_msg_id", "" + messageList.get(0).getId());
        }
        if (messageList.size() >= 2 && messageList.get(1).getId() != 0) {
            prefStore.putString("max_event_msg_id", "" + messageList.get(1).getId());
        }
        if (messageList.size() >= 3 && messageList.get(2).getId() != 0) {
            prefStore.putString("max_win_msg_id", "" + messageList.get(2).getId());
        }
    }

    private void initData() {
        noticeStore = new DataCache(TelbeZoApplication.getInstance().getDatabase(), this);
        adapter = new MessageListAdapter(MsgMainActivity.this);
        prefStore = new PrefsStore(MsgMainActivity.this);
        // Listens only for the new-message action, which leads to loadMessages.
        this.receiver = new BaseReceiver(this, this);
        this.receiver.registerActions(new String[]{
                "com.imlianlian.telbezo.get.new.message"
        });
    }

    private void initViews() {
        initTitleViews();
        titleText.setText("");
        titleLeftText.setText("  ");
        titleLeftText.setOnClickListener(this);
        titleRightText.setVisibility(View.GONE);

        //下拉刷新控件
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
        //列表控件
        listView = (LoadMoreListview) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MsgMainItemClickListener(this));
        // The refresh handler gets this activity; autoRefresh starts a pull-to-refresh as soon as
        // the views are set up.
        refreshLayout.setPtrHandler(new MsgMainRefreshListener(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, refresh begins on release after dragging past 1.2 times the
        // header height, and the header stays visible while refreshing.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.autoRefresh();
    }

    private void initHandler() {
        handler = new MsgMainHandler(this);
    }

    @Override
    public void onBroadcastReceived(Intent i) {
        if (i.getAction().equals("com.imlianlian.telbezo.get.new.message")) {
            loadMessages();
        }
    }

    @Override
    public void onResult(Object responseData, Object userData, Object ignore,
                           int requestType, int page, int result) {
        // A callback can arrive before onCreate reaches initHandler, so the handler is created
        // here if it is still missing.
        if (handler == null)
            initHandler();
        Message m = handler.obtainMessage();
        m.what = requestType;
        m.obj = responseData;
        handler.sendMessage(m);
    }

    @Override
    public void onMessage(String error, int result, int type) {
        if (handler == null)
            initHandler();
        Message m = handler.obtainMessage();
        // 100000 marks error messages for the handler, kept apart from request types such as 1721.
        m.what = 100000;
        m.obj = error;
        m.arg1 = result;
        m.arg2 = type;
        handler.sendMessage(m);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_freshlistview);
        initData();
        initViews();
        initHandler();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        // Sent after unregistering, so this activity does not reload itself and only other
        // listeners react.
        sendBroadcast(new Intent("com.imlianlian.telbezo.get.new.message"));
    }
}
