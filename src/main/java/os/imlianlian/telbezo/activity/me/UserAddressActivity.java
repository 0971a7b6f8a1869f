/*
 * Lists the user's delivery addresses with pull-to-refresh and lets the user add one in
 * UserAddressEditActivity. Each load sends request 1107 for the current page, and both replies and
 * errors are repackaged as Messages for a handler keyed by the request code. A change or removal
 * reported by the adapter through AddressChangeListener resets page to 1 and reloads, and so does
 * a return from the edit screen with OK or CANCELED. The "other_msg" flag is passed both to the
 * adapter and to the edit screen.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginRegistOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.callback.AddressChangeListener;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;

public class UserAddressActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, AddressChangeListener {

	private Handler handler;

	private void initHandler() {

		handler = new UserAddressHandler(this);
	}

	PtrClassicFrameLayout refreshLayout;
	private LoadMoreListview listView;
	AddressListAdapter adapter;

	private void initViews() {
		initTitleViews();
		titleLeftText.setText("   ");
		titleText.setText("收货地址");
		titleRightText.setText("编辑");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		listView = (LoadMoreListview) findViewById(R.id.listview);
		adapter = new AddressListAdapter(this, otherMsg);
		listView.setAdapter(adapter);
		// Registers this activity for onAddressChanged and onAddressRemoved, and both of these
		// reload from page 1.
		adapter.setListener(this);

		listView.setOnItemClickListener(new UserAddressItemClickListener(this));

		// 刷新控件设置
		refreshLayout.setPtrHandler(new UserAddressRefreshListener(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.autoRefresh();
		findViewById(R.id.btn_add_address).setOnClickListener(this);
	}

	/**
	 * Starts at 1; every reload path sets it back to 1 instead of advancing it.
	 */
	int page = 1;
	boolean selectMode = true;
	boolean otherMsg = false;

	final void loadAddresses() {
		LoginRegistOperation operation = new LoginRegistOperation(this, this, 1107);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 5);
		params.put("uid", getUid());
		params.put("page", page);
		// The page goes both into the params and into the page argument of sendPagedRequest.
		operation.sendPagedRequest(params, page);
	}

	@Override
	public void onAddressChanged() {
		page = 1;
		loadAddresses();
	}

	@Override
	public void onResult(Object jsonObject, Object tag1, Object tag2,
			int requestCode, int page, int result) {
		Message message = new Message();
		message.what = requestCode;
		message.arg1 = page;
		message.arg2 = result;
		message.obj = jsonObject;
		handler.sendMessage(message);
	}

	@Override
	public void onMessage(String msg, int result, int requestCode) {
		// Errors reach the handler as what 100000, the error code in arg1, the request code in arg2.
		Message message = new Message();
		message.what = 100000;
		message.obj = msg;
		message.arg1 = result;
		message.arg2 = requestCode;
		handler.sendMessage(message);
	}

	@Override
	public void onAddressRemoved() {
		page = 1;
		loadAddresses();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request 10010 reload. Both OK and CANCELED reload from page 1, and only
		// OK also calls refreshLayout.autoRefresh(). Other result codes leave the list as is.
		if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
			refreshLayout.autoRefresh();
			page = 1;
			loadAddresses();
		}
		if (requestCode == 10010 && resultCode == Activity.RESULT_CANCELED) {
			page = 1;
			loadAddresses();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.btn_add_address:
			Intent intent = new Intent(this, UserAddressEditActivity.class);
			intent.putExtra("other_msg", otherMsg);
			// 10010 is the request code that onActivityResult checks before it reloads.
			startActivityForResult(intent, 10010);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_address);
		// The extras are read before initViews because the adapter takes otherMsg when it is
		// built. The handler is created before loadAddresses sends its request.
		selectMode = getIntent().getBooleanExtra("type", true);
		otherMsg = getIntent().getBooleanExtra("other_msg", false);
		initHandler();
		initViews();
		loadAddresses();
	}
}
