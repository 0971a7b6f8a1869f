/*
 * Shows the lotteries passed in the "info" extra as rows, adds up their times into the amount to
 * pay, lets the user take a red packet off that amount, and submits the order as request 2001
 * through RechargeOperation. onCreate must read orderList before initView, because initView walks
 * it to build the rows, the total and the proinfo string that submitOrder later sends. Network
 * callbacks arrive in onResult and onMessage and are only forwarded as Messages to the handler
 * from initHandler. Back key and title button both go through the same cancel dialog.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.RedPackage;
import com.telbezo.operation.RechargeOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.me.LuckMoneyActivity;
import os.imlianlian.telbezo.widget.CommDialog;

public class ConfirmOrderActivity  extends BaseActivity implements android.view.View.OnClickListener, ResponseListener{
	private TextView productCntText;
	private LinearLayout infoLayout;
	private LinearLayout showInfoLayout;
	List orderList;
	private StringBuilder proInfoBuilder = new StringBuilder();
	private TextView needPayText;
	private TextView pricePayText;
	/**
	 * Sum of the parsed lottery times of every item, minus the amount of the chosen red packet.
	 */
	int totalJewel;
	private TextView luckMoneyText;
	CommDialog cancelDialog;
	private Handler handler;
	/**
	 * 0 means no red packet is chosen, and submitOrder then leaves rpId out of the request.
	 */
	private int luckMoneyId = 0;
	/**
	 * Amount already taken off totalJewel, so a later pick can give it back first.
	 */
	private int luckMoneyAmount = 0;
	private void initHandler(){
		handler = new ConfirmOrderHandler(this);
	}
	private void initView(){
		this.initTitleViews();
		titleLeftText.setText("   ");
		titleText.setText("确认订单");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);
		infoLayout = (LinearLayout) findViewById(R.id.ll_infos);
		showInfoLayout = (LinearLayout) findViewById(R.id.ll_show_infos);
		findViewById(R.id.tv_product_cnt).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		productCntText = (TextView) findViewById(R.id.tv_product_cnt);
		productCntText.setText("共"+orderList.size()+"件商品");
		needPayText = (TextView) findViewById(R.id.tv_need_pay);
		pricePayText = (TextView) findViewById(R.id.tv_price_pay);
		for (Iterator iterator = orderList.iterator(); iterator.hasNext();) {
			LotteryInfo info = (LotteryInfo) iterator.next();
			LayoutInflater inflater = LayoutInflater.from(this);
			View convertView = inflater.inflate(R.layout.include_order_showinfo, null);
			((TextView)convertView.findViewById(R.id.tv_name)).setText(info.getLotteryName());
			// Each item adds "code,times,id;" to the string, so two items give, for example,
			// "A,3,7;B,5,9;". A times value that is not a whole number makes parseInt throw here
			// and stops onCreate.
			proInfoBuilder.append(info.getLotteryCode()).append(",").append(Integer.parseInt(info.getLotteryTime())).append(",").append(info.getLotteryId()).append(";");
			
			TextView priceText = (TextView) convertView.findViewById(R.id.tv_price);
			priceText.setText(Html.fromHtml("<font color=\"#d63b3c\">"+info.getLotteryTime()+"</font>次"));
			// Times 3 and 5 give a total of 8, shown below as "￥8" and "8元".
			totalJewel+=Integer.parseInt(info.getLotteryTime());
			showInfoLayout.addView(convertView);
		}
		needPayText.setText("￥"+totalJewel);
		pricePayText.setText(totalJewel+"元");
		
		findViewById(R.id.ll_luck_money).setOnClickListener(this);
		luckMoneyText = (TextView) findViewById(R.id.tv_luck_money);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		orderList = (List) getIntent().getSerializableExtra("info");
		initView();
		// The handler is created after initView. Callbacks only follow submitOrder, which needs a
		// click, so the handler exists by then.
		initHandler();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_product_cnt:
			if(infoLayout.getVisibility()==View.GONE){
				infoLayout.setVisibility(View.VISIBLE);
				productCntText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
			}else{
				productCntText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_web_goforward_enable, 0);
				infoLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.title_left_tv:
			showCancelDialog();
			break;
		case R.id.btn_pay:
			submitOrder();
			break;
		case R.id.ll_luck_money:
			// Request code 1009 is the one onActivityResult checks to apply the picked packet.
			startActivityForResult(new Intent(ConfirmOrderActivity.this,LuckMoneyActivity.class), 1009);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1001&&resultCode==RESULT_OK){
			finish();
		}
		if(requestCode==1009&&resultCode==RESULT_OK){
			if(data!=null){
				RedPackage info = (RedPackage)data.getSerializableExtra("info");
				luckMoneyText.setText(info.getName());
				luckMoneyId = info.getId();
				// a packet picked again replaces the earlier one: its amount comes back first
				totalJewel += luckMoneyAmount - info.getAmount();
				luckMoneyAmount = info.getAmount();
				// Example: total 8 and a packet worth 2 give 6. Picking a packet worth 3
				// afterwards gives 6 + 2 - 3 = 5.
				needPayText.setText("￥"+totalJewel);
				pricePayText.setText(totalJewel+"元");
			}
		}
	}
	private void submitOrder() {
		showError(0, "数据加载中，请稍后...");
		RechargeOperation op = new RechargeOperation(this, this, 2001);
		Map<String, Object> params = new HashMap<String, Object>();
		if(luckMoneyId!=0)params.put("rpId", luckMoneyId);
		params.put("uid", getUid());
		params.put("loginKey", getLoginCode());
		// Drops the trailing ";", so "A,3,7;B,5,9;" becomes "A,3,7;B,5,9". This needs at least one
		// item, since with none lastIndexOf returns -1 and substring throws.
		params.put("proinfo", proInfoBuilder.toString().substring(0, proInfoBuilder.toString().lastIndexOf(";")));
		op.send(params, null);
	}
	
	@Override
	public void onResult(Object response, Object flag, Object flag2, int type, int msg_id,
			int status) {
		// Packs type into what, the response into obj, msg_id and status into arg1 and arg2, and
		// both flags into the Bundle, so the handler receives everything in one message.
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = response;
		msg.arg1 = msg_id;
		msg.arg2 = status;
		Bundle bundle=new Bundle();
		// A flag that is not Serializable makes this cast throw, while null passes through.
		bundle.putSerializable("other_msg", (Serializable) flag);
		bundle.putSerializable("other2_msg", (Serializable) flag2);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@Override
	public void onMessage(String error, int type, int status) {
		Message msg = handler.obtainMessage();
		// what = 100000 marks an error text, which keeps it apart from result messages whose what
		// is the type.
		msg.what = 100000;
		msg.obj = error;
		msg.arg1 = type;
		msg.arg2 = status;
		handler.sendMessage(msg);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN 
				&& event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			showCancelDialog();
			// The back down event never reaches super, so the default back handling does not run.
			// Leaving the screen goes through the dialog instead.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	private void showCancelDialog() {
		// Created once and reused on every later back press or title tap.
		if(cancelDialog==null){
			cancelDialog =new CommDialog(this);
		}
		cancelDialog.showWithLabels(new ConfirmOrderCloseClickListener(this),
				"您的订单尚未支付，确定要终止支付操作吗？",
				new ConfirmOrderDismissClickListener(this),
				"取消","确定","确认操作");
	}
}
