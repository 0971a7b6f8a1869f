/*
 * Category browsing screen: onCreate gets an ImageLoader, builds the list with a header view,
 * creates the handler and posts request 1711 with the user id. Replies come through the
 * ResponseListener callbacks and are posted as Messages to a LotteryCategoryHandler. Both
 * callbacks drop anything that arrives while the handler is null. Item clicks, pull-to-refresh and
 * the back label each use their own listener object built with this activity.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.CategoryOperation;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;

public class LotteryCategoryActivity extends BaseActivity implements View.OnClickListener , ResponseListener{

	PtrClassicFrameLayout refreshLayout;
	private View headerView;
	private ListView listView;
	private Handler handler;
	
	LotteryCategoryAdapter categoryAdapter;
	/**
	 * Raw list, created empty in initViews.
	 */
	List categories;
	ImageLoader imageLoader;
	
	final void requestCategories(){
		CategoryOperation operation = new CategoryOperation(this,
				this, 1711);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		// Sent with postParams and second argument 0.
		operation.postParams(params, 0);
	}
	
	private void initHandler(){
		handler = new LotteryCategoryHandler(this);
	}
	
	private void initViews(){
		initTitleViews();
		titleLeftText.setText(" ");
		titleText.setText("分类浏览");
		titleRightText.setVisibility(View.GONE);
		// The back label uses LotteryCategoryBackListener rather than this activity's onClick.
		titleLeftText.setOnClickListener(new LotteryCategoryBackListener(this));
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		headerView = LayoutInflater.from(this).inflate(R.layout.include_lottery_category_head, null);
		listView = (ListView)findViewById(R.id.listview);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		listView.addHeaderView(headerView);
		
		categories = new ArrayList();
		categoryAdapter = new LotteryCategoryAdapter(this);
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(new LotteryCategoryItemClickListener(this));
		refreshLayout.setPtrHandler(new LotteryCategoryRefreshListener(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
	}
	
	@Override
	public void onResult(Object obj, Object otherMsg, Object other2Msg, int what, int arg1, int arg2) {
		// A reply that arrives before initHandler is lost; requestCategories runs after
		// initHandler, so its own reply is kept.
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = what;
			m.obj = obj;
			Bundle bundle = new Bundle();
			bundle.putSerializable("other_msg", (Serializable) otherMsg);
			bundle.putSerializable("other2_msg", (Serializable) other2Msg);
			m.setData(bundle);
			m.arg1 = arg1;
			m.arg2 = arg2;
			handler.sendMessage(m);
		}
	}

	@Override
	public void onMessage(String message, int result, int type) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			// Errors use what 100000, with the result code in arg1 and the type in arg2.
			m.what = 100000;
			m.obj = message;
			m.arg1 = result;
			m.arg2 = type;
			handler.sendMessage(m);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_tv:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_category);
		// The loader is obtained before initViews builds the adapter.
		imageLoader = ImageLoader.getInstance(this);
		initViews();
		initHandler();
		requestCategories();
	}
}
