/*
 * Shows calculation details for one lottery, requested once in onCreate with request code 2114 and
 * the intent extra "id". Replies from LotteryOperation come through onResult and onMessage, which
 * wrap them as Messages for a LotteryCalculationsHandler. formatOpenResult and formatBonusText
 * turn a LotteryInfo state into display text. The detail list starts hidden, and the open-detail
 * label toggles it. onCreate builds the views and the handler before sending the request, so a
 * reply always finds a handler.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryInfo;
import com.telbezo.operation.LotteryOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.CalculateListAdapter;
import os.imlianlian.telbezo.widget.MyListview;

public class LotteryCalculationsActivity extends BaseActivity implements
		View.OnClickListener , ResponseListener{

	TextView valueAResult, valueBResult, resultView;
	private TextView openDetailView;
	private MyListview detailList;
	private Handler handler;

	CalculateListAdapter detailAdapter;
	
	/**
	 * 根据获奖状态返回对应页面提示文字
	 */
	String formatOpenResult(LotteryInfo itemBean) {
			String text = "";
			switch (itemBean.getState()) {
			case 0:
				text = "开奖中";
				break;
			case 1:
				text = "正在等待开奖";
				break;
			case 2:
				text = itemBean.getCaipiaoNo() + "";
				break;

			}
			return text;
			
	}

	private void requestDetail() {
		LotteryOperation operation = new LotteryOperation(this,
				this, 2114);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		// A missing extra sends lottery id 0.
		params.put("lotteryId", getIntent().getIntExtra("id",0));
		// Always requests page 1; this screen does not page.
		operation.sendWithPage(params, 1);
	}
	
	/**
	 * States 0 and 1 share the waiting text, state 2 shows winNo as a string, and any other state
	 * returns an empty string.
	 */
	final String formatBonusText(LotteryInfo item) {
		String text = "";
		switch (item.getState()) {
		case 0:
		case 1:
			text = "等待揭晓...";
			break;
		case 2:
			text = item.getWinNo() + "";
			break;

		}
		return text;
	}

	
	private void initViews(){
		initTitleViews();
		titleLeftText.setText("   ");
		titleText.setText("计算详情");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);
		valueAResult = (TextView) findViewById(R.id.tv_value_a_result);
		valueBResult = (TextView) findViewById(R.id.tv_value_b_result);
		resultView = (TextView) findViewById(R.id.tv_result);
		openDetailView = (TextView) findViewById(R.id.tv_open_detail);
		openDetailView.setOnClickListener(this);
		findViewById(R.id.tv_b_detail).setOnClickListener(this);
		detailList = (MyListview) findViewById(R.id.listview);
		detailAdapter = new CalculateListAdapter(this);
		detailList.setAdapter(detailAdapter);
		// Hidden at start; the open-detail label's click reveals it.
		detailList.setVisibility(View.GONE);
	}
	
	private void initHandler(){
		handler = new LotteryCalculationsHandler(this);
	}
	
	@Override
	public void onResult(Object obj, Object otherMsg, Object obj3, int what, int page, int load_method) {
		// Only what, obj and other_msg are forwarded; the third object and both ints are dropped.
		// otherMsg must be Serializable or null, or the cast throws.
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		Bundle bundle = new Bundle();
		bundle.putSerializable("other_msg", (Serializable) otherMsg);
		m.setData(bundle);
		handler.sendMessage(m);
	}

	@Override
	public void onMessage(String message, int result, int type) {
		Message m = new Message();
		// Errors use what 100000 with the result code in arg1, matching the other screens.
		m.what = 100000;
		m.obj = message;
		m.arg1 = result;
		m.arg2 = type;
		handler.sendMessage(m);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_tv:
				finish();
				break;
			case R.id.tv_b_detail:
				Intent bIntent = new Intent(this, GeneralWebViewActivity.class);
				bIntent.putExtra("name", "计算详情");
				bIntent.putExtra("url", "http://data.shishicai.cn/cqssc/haoma/");
				startActivity(bIntent);
				break;
			case R.id.tv_open_detail:{
				// The current visibility decides the direction, and the label text and arrow
				// drawable switch with it.
				if (detailList.getVisibility() == View.GONE){
					detailList.setVisibility(View.VISIBLE);
					openDetailView.setText("收起");
					openDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_detail_close, 0);
				} else {
					detailList.setVisibility(View.GONE);
					openDetailView.setText("展开");
					openDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_detail_open, 0);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_calculation);
		initViews();
		initHandler();
		// Runs after initHandler, so the reply has a handler to post to.
		requestDetail();
	}
}
