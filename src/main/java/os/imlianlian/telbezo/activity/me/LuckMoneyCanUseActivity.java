/*
 * Lists the valid red packets that can be used for one prepaid order, whose id comes from the int
 * extra "id". The user can tap a packet or choose not to use one. List and error replies arrive
 * through ResponseListener and are repackaged as Messages for a single handler, keyed by the
 * request code in what. Tapping the opt-out row or its label while the checkbox is unchecked ticks
 * the box, returns RESULT_OK with an extra of 0 and closes the screen. Refresh, scroll and check
 * events are handed to separate listener objects that receive this activity.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LuckMoneyOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

public class LuckMoneyCanUseActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private Handler handler;

	private void initHandler() {

		handler = new LuckMoneyCanUseHandler(this);
	}

	/**
	 * Sent as the "pageId" parameter and starts at 0.
	 */
	int pageId = 0;

	LuckMoneyAdapter adapter;
	PtrClassicFrameLayout refreshLayout;
	LoadMoreListview listView;
	EmptyView emptyView;

	/**
	 * Builds one request 2006 for valid packets tied to this order; "prepayId" is 0 when the
	 * caller passed no "id" extra.
	 */
	final void loadLuckMoneyList() {

		LuckMoneyOperation operation;
		Map<String, Object> params;

		params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("loginKey", getLoginCode());
		params.put("status", "valid");
		params.put("prepayId", getIntent().getIntExtra("id", 0));
		params.put("pageId", pageId);

		operation = new LuckMoneyOperation(this, this, 2006);

		operation.sendWithPage(params, 1);
	}

	private LinearLayout noUseLayout;
	TextView luckMoneyCountText;
	CheckBox checkBox;

	private void initViews() {
		initTitleViews();

		titleLeftText.setText("   ");
		titleText.setText("红包");
		titleLeftText.setOnClickListener(this);
		titleRightText.setVisibility(View.GONE);

		adapter = new LuckMoneyAdapter(this);
		// Marks the adapter's items as available, which LuckMoneyActivity does not do with the
		// same adapter class.
		adapter.setAvailable(true);

		noUseLayout = (LinearLayout) findViewById(R.id.ll_no_use_lm);
		noUseLayout.setOnClickListener(this);

		luckMoneyCountText = (TextView) findViewById(R.id.tv_luckmoney_cnt);
		checkBox = (CheckBox) findViewById(R.id.cb_sct_qbb);

		// Starts unchecked so that the first tap on the opt-out row passes the check in onClick.
		checkBox.setChecked(false);
		findViewById(R.id.tv_nouse).setOnClickListener(this);

		checkBox.setOnCheckedChangeListener(new LuckMoneyCanUseCheckListener(
				this));

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		listView = (LoadMoreListview) findViewById(R.id.listview);

		emptyView = (EmptyView) findViewById(R.id.empty_view);
		listView.setAdapter(adapter);
		listView.initFooter();

		// 刷新控件设置
		refreshLayout.setPtrHandler(new LuckMoneyCanUseRefreshListener(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.autoRefresh();
		listView.setOnItemClickListener(new LuckMoneyCanUseItemClickListener(this, adapter));

		listView.setOnScrollListener(new LuckMoneyCanUseScrollListener(this));
	}

	@Override
	public void onResult(Object jsonObject, Object tag1, Object tag2,
			int requestCode, int page, int result) {
		// obtainMessage takes a pooled Message that is already targeted at handler.
		Message msg = handler.obtainMessage();
		msg.what = requestCode;
		msg.arg1 = page;
		msg.obj = jsonObject;
		// Unlike the list screen, the result (the count) is also passed on in arg2.
		msg.arg2 = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String msg, int result, int requestCode) {
		// Errors of request 2117 are dropped; all others reach the handler as what 100000.
		if (requestCode != 2117) {
			Message message = handler.obtainMessage();
			message.what = 100000;
			message.arg1 = result;
			message.arg2 = requestCode;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.ll_no_use_lm:
		case R.id.tv_nouse:
			System.out.println(checkBox.isChecked());
			// Once the box is checked, further taps on these views do nothing, so the result is
			// set and finish is called only from the unchecked state.
			if (checkBox.isChecked() == false) {
				checkBox.setChecked(true);
				Intent data = new Intent();
				// The result carries 0 under this key instead of a packet.
				data.putExtra("没有数据", 0);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckmoney_can_use);

		// The handler must exist before loadLuckMoneyList sends, and the views before any reply
		// arrives.
		initHandler();
		initViews();
		loadLuckMoneyList();
	}
}
