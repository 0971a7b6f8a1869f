package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LotteryOperation;
import com.telbezo.operation.LuckMoneyOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyQBView;
import os.imlianlian.telbezo.widget.UniqueRadioGroup;

/**
 * Lists the user's red packets in two tabs. Tab 1 asks for "valid" packets (request 2003); any
 * other tab asks for "invalid" ones (2004). Network replies are forwarded to the handler, which is
 * created in onCreate, so they are handled on the main thread.
 */
public class LuckMoneyActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	private Handler handler;

	int currentTab = 1;
	boolean hasMore = true;
	/**
	 * Starts at 0. It is sent both as the "pageId" parameter and as the page tag of sendWithPage.
	 */
	int pageId = 0;

	private void loadCount() {
		LotteryOperation lotteryOperation;
		Map<String, Object> params;

		params = new HashMap<String, Object>();
		params.put("uid", getUid());
		// 2117 becomes msg.what in onResult, which is how the handler tells the count reply
		// apart from list replies.
		lotteryOperation = new LotteryOperation(this, this, 2117);

		lotteryOperation.sendWithPage(params, 1);
	}

	private void initHandler() {

		handler = new LuckMoneyHandler(this);
	}

	LuckMoneyAdapter adapter;
	LoadMoreListview listView;
	EmptyQBView emptyView;

	final void loadLuckMoneyList() {

		LuckMoneyOperation operation;
		Map<String, Object> params;
		int requestId;

		params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("loginKey", getLoginCode());
		// currentTab starts at 1, so the first load asks for valid packets.
		if (currentTab == 1) {
			params.put("status", "valid");
			requestId = 2003;
		} else {
			params.put("status", "invalid");
			requestId = 2004;
		}

		params.put("pageId", pageId);

		operation = new LuckMoneyOperation(this, this, requestId);

		operation.sendWithPage(params, pageId);
	}

	private UniqueRadioGroup radioGroup;
	PtrClassicFrameLayout refreshLayout;

	private void initViews() {
		initTitleViews();

		titleLeftText.setText("   ");
		titleText.setText("红包");
		titleLeftText.setOnClickListener(this);
		titleRightText.setVisibility(View.GONE);

		adapter = new LuckMoneyAdapter(this);

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		listView = (LoadMoreListview) findViewById(R.id.listview);

		emptyView = (EmptyQBView) findViewById(R.id.empty);

		radioGroup = (UniqueRadioGroup) findViewById(R.id.contracts_rg);

		radioGroup.setOnStateChangeListener(new LuckMoneyRadioListener(this));
		listView.setAdapter(adapter);

		listView.initFooter();
		// 刷新控件设置
		refreshLayout.setPtrHandler(new LuckMoneyRefreshListener(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);

		listView.setOnScrollListener(new LuckMoneyScrollListener(this));
		// started for a result (an order picking its red packet): a tap hands the packet back
		if (getCallingActivity() != null) {
			listView.setOnItemClickListener(new LuckMoneyCanUseItemClickListener(this, adapter));
		}
	}

	@Override
	public void onResult(Object jsonObject, Object tag1, Object tag2,
			int requestCode, int page, int result) {
		// One handler serves every request, so the request code goes in what and the page
		// in arg1.
		Message msg = handler.obtainMessage();
		msg.what = requestCode;
		msg.arg1 = page;
		msg.obj = jsonObject;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String msg, int result, int requestCode) {
		// 数量请求 (2117) 的错误不处理
		if (requestCode != 2117) {
			Message message = handler.obtainMessage();
			// 100000 marks an error message. The error code moves to arg1 and the request code to
			// arg2.
			message.what = 100000;
			message.arg1 = result;
			message.arg2 = requestCode;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luck_money);

		// Replies are posted to the handler, so it must exist before the first request. Views come
		// next so the list exists before any reply fills it.
		initHandler();
		initViews();
		loadCount();
		loadLuckMoneyList();
	}
}
