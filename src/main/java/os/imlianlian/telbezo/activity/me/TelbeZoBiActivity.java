/*
 * Shows the user's coin balance and a paged list of coin records. The balance is read once from
 * the stored int "jewel", or 0 if it is absent. Records come from request 1508 and are forwarded
 * to a handler as Messages, with errors sent as what 100000. Scrolling is delegated to a listener
 * that receives this activity, and the charge button opens ChargeActivity.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.MainPageOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.view.LoadMoreListview;

public class TelbeZoBiActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private PrefsStore walletHelper;

	/**
	 * A 1-based page number, sent both as the "page" parameter and as the page argument of send.
	 */
	int page = 1;
	LoadMoreListview listView;
	TelbeZoBiAdapter adapter;
	boolean hasMore = true;

	final void loadRecords() {
		MainPageOperation operation = new MainPageOperation(this, this, 1508);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("page", page);
		operation.send(params, page);
	}

	private Handler handler;

	private void initHandler() {

		handler = new TelbeZoBiHandler(this);
	}

	private void initViews() {
		initTitleViews();

		titleLeftText.setText("   ");
		titleText.setText("抢宝币");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);

		adapter = new TelbeZoBiAdapter(this);
		listView = (LoadMoreListview) findViewById(R.id.listview);
		listView.setAdapter(adapter);

		findViewById(R.id.btn_charge).setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.tv_total);
		totalText.setText(walletHelper.getInt("jewel", 0) + "");
		listView.initFooter();
		// The footer is shown before any records have loaded.
		listView.setFootViewVisit(View.VISIBLE);
		listView.setOnScrollListener(new TelbeZoBiScrollListener(this));

	}

	private TextView totalText;

	@Override
	public void onResult(Object jsonObject, Object tag1, Object tag2,
			int requestCode, int page, int result) {
		Message msg = new Message();
		msg.what = requestCode;
		msg.arg1 = page;
		msg.arg2 = result;
		msg.obj = jsonObject;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String msg, int result, int requestCode) {
		// Unlike the red packet screens, every error is forwarded, and no request code is filtered
		// out.
		Message message = new Message();
		message.what = 100000;
		message.arg1 = result;
		message.arg2 = requestCode;
		message.obj = msg;
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.btn_charge:
			startActivity(new Intent(this, ChargeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiangbaobi);

		// Created before initViews, which reads "jewel" from it; in the reverse order initViews
		// would find walletHelper null.
		walletHelper = new PrefsStore(this);
		initViews();
		// Runs after initViews but before loadRecords, since replies post to the handler.
		initHandler();
		loadRecords();
	}
}
