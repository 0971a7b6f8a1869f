/*
 * Pays for an order that already has an id. It takes the total, account balance, order id and
 * items from the intent, shows a 30-minute notice, asks for pay info as request 1722, and lets the
 * user pick balance use, a red packet and a pay type before submitting request 2002.
 * RechargeOperation callbacks are forwarded as Messages to ConfirmOrderPayHandler. The fields and
 * final methods it can reach (refreshPayViews, sendWechatPay, showPayResult, notifyDataChanged,
 * showTimeoutDialog) are not private. A success arriving through the handler, an activity result
 * or the WeChat success broadcast all end in showPayResult, which sets RESULT_OK, opens a web page
 * at resultUrl and finishes.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryItem;
import com.a.a.a.lottery.RedPackage;
import com.telbezo.operation.RechargeOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.me.LuckMoneyCanUseActivity;
import os.imlianlian.telbezo.adapter.PayTypeAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.CommDialog;
import os.imlianlian.telbezo.widget.MyListview;

public class ConfirmOrderPayActivity extends BaseActivity implements
		android.view.View.OnClickListener, ResponseListener, BroadcastListener {

	int totalJewel = 0;
	int jewelBalance = 0;
	private int orderId = 0;
	private List orderItems;
	private LinearLayout productInfoLayout;
	private TextView productCntText;
	TextView payTimeLeftText;
	/**
	 * 1800 seconds, shown by initView as 30 minutes.
	 */
	int countdownSeconds = 30 * 60;
	MyListview payTypeListView;
	/**
	 * "ACCOUNT" when the balance covers the total. Otherwise refreshPayViews sets it to the pay
	 * type string of the adapter's first entry, and submitPay sends it as chargeTypeStr.
	 */
	String chargeType = "ACCOUNT";
	PayTypeAdapter payTypeAdapter;
	List payTypes;
	TextView otherPayText;
	CheckBox accountCheckBox;
	private boolean useAccount = true;

	private TextView luckMoneyText;
	private boolean hasLuckMoney = false;
	int chargeCost = 0;
	/**
	 * Cleared by a pay click so a second click sends nothing. Only notifyDataChanged sets it back
	 * to true.
	 */
	boolean canConfirmPay = true;
	CommDialog cancelDialog;
	Handler handler;
	private void initHandler() {
		handler = new ConfirmOrderPayHandler(this);
	}
	private void requestPayInfo() {
		showError(0, "数据加载中，请稍后...");
		RechargeOperation op = new RechargeOperation(this, this, 1722);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("loginKey", getLoginCode());
		op.send(params, null);
	}


	private void initView() {
		this.initTitleViews();
		titleLeftText.setText("  ");
		titleText.setText("确认订单");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);

		payTimeLeftText = (TextView) findViewById(R.id.tv_pay_time_left);
		int minutes = countdownSeconds / 60;
		payTimeLeftText.setText("请你在提交订单后" + minutes + "分钟内完成支付，否则订单自动取消！");
		// Posts message 1 one second from now on the handler, which is why initHandler has to run
		// before initView. onDestroy removes any pending one.
		handler.sendEmptyMessageDelayed(1, 1000);

		luckMoneyText = (TextView) findViewById(R.id.tv_lunckmoney);
		productCntText = (TextView) findViewById(R.id.tv_product_cnt);
		productCntText.setText(Html.fromHtml("共<font color=\"#d63b3c\">"
				+ orderItems.size() + "</font>件商品"));
		productCntText.setOnClickListener(this);
		productInfoLayout = (LinearLayout) findViewById(R.id.ll_infos);

		// hasLuckMoney sets the label here and also decides whether tapping ll_luck_money opens
		// the picker.
		if (!hasLuckMoney) {
			luckMoneyText.setTextColor(Color.parseColor("#9a9a9a"));
			luckMoneyText.setText("暂无可用红包");
		} else {
			luckMoneyText.setTextColor(Color.parseColor("#D63B3C"));
			luckMoneyText.setText("使用红包");
		}

		for (Iterator iterator = orderItems.iterator(); iterator.hasNext();) {
			LotteryItem info = (LotteryItem) iterator.next();
			LayoutInflater inflater = LayoutInflater.from(this);
			View convertView = inflater.inflate(
					R.layout.include_order_showinfo, null);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(info
					.getLotteryName());

			TextView priceText = (TextView) convertView
					.findViewById(R.id.tv_price);
			priceText.setText(Html.fromHtml("<font color=\"#d63b3c\">"
					+ info.getAddNum() + "</font>次"));
			productInfoLayout.addView(convertView);
		}

		((TextView) findViewById(R.id.tv_order_id)).setText("订单号：" + orderId);

		payTypeListView = (MyListview) findViewById(R.id.listview_paytype);
	}

	/**
	 * Example: total 100 and balance 30 show 30抢宝币 plus 70元, tick the balance box and select pay
	 * type 0. A balance of 120 shows 100抢宝币 and 0元 and sets chargeType to "ACCOUNT". A balance of
	 * 0 leaves the box unticked. payTypeAdapter must already be set when this runs.
	 */
	final void refreshPayViews() {
		((TextView) findViewById(R.id.tv_pay_cnt)).setText(totalJewel
				+ "抢宝币");
		((TextView) findViewById(R.id.tv_account_left)).setText("余额支付（余额"
				+ jewelBalance + "抢宝币）");

		TextView qbbText = (TextView) findViewById(R.id.tv_pay_qqb);
		qbbText.setText(jewelBalance + "抢宝币");
		otherPayText = (TextView) findViewById(R.id.tv_pay_other);
		if (jewelBalance < totalJewel) {
			qbbText.setText(jewelBalance + "抢宝币");
			otherPayText.setText((totalJewel - jewelBalance) + "元");
		} else {
			qbbText.setText(totalJewel + "抢宝币");
			otherPayText.setText("0元");
		}
		findViewById(R.id.ll_use_account).setOnClickListener(this);

		findViewById(R.id.ll_luck_money).setOnClickListener(this);

		accountCheckBox = (CheckBox) findViewById(R.id.cb_sct_qbb);

		accountCheckBox
				.setOnCheckedChangeListener(new ConfirmOrderPayCheckedChangeListener(
						this));
		findViewById(R.id.btn_confirm_pay).setOnClickListener(this);

		if (jewelBalance > 0) {
			accountCheckBox.setChecked(true);
			useAccount = true;
		} else {
			accountCheckBox.setChecked(false);
			useAccount = false;
		}
		if (totalJewel > jewelBalance) {
			payTypeAdapter.setSelectedIndex(0);
			chargeType = payTypeAdapter.getPayType(0).getPayTypeStr();
		} else {
			payTypeAdapter.setSelectedIndex(-1);
			chargeType = "ACCOUNT";
		}
	}

	private int luckMoneyIdValue = 0;

	/**
	 * Sends request 2005 with the chosen packet id, or 0 when "no packet" was picked, for this
	 * order id.
	 */
	private void requestLuckMoneyUse() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", getUid());
		params.put("loginKey", getLoginCode());
		params.put("rpId", luckMoneyIdValue);
		params.put("prepayId", orderId);
		RechargeOperation op = new RechargeOperation(this, this, 2005);
		op.send(params, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order_pay);
		// Each missing extra falls back to 0.
		totalJewel = getIntent().getIntExtra("total", 0);
		jewelBalance = getIntent().getIntExtra("jewel", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		orderItems = (List) getIntent().getSerializableExtra("info");
		hasLuckMoney = getIntent().getBooleanExtra("没有数据", false);
		broadcastReceiver = new BaseReceiver(this, this);
		// Registered here and unregistered in onDestroy. Only the WeChat success action reaches
		// onBroadcastReceived.
		broadcastReceiver.registerActions(new String[] { "com.imlianlian.pay.by.wechat.success" });

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		initHandler();
		initView();
		requestPayInfo();
	}

	private BaseReceiver broadcastReceiver;

	@Override
	public void onClick(android.view.View v) {

		switch (v.getId()) {
		case R.id.title_left_tv:
			showCancelDialog();
			break;
		case R.id.tv_product_cnt:
			if (productInfoLayout.getVisibility() == View.GONE) {
				productInfoLayout.setVisibility(View.VISIBLE);
				productCntText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_arrow_up, 0);
			} else {
				productCntText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_web_goforward_enable, 0);
				productInfoLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_luck_money:
			// With no usable packet the tap does nothing.
			if (hasLuckMoney) {
				Intent intent = new Intent(ConfirmOrderPayActivity.this,
						LuckMoneyCanUseActivity.class);
				intent.putExtra("id", orderId);
				startActivityForResult(intent, 1009);
			}
			break;
		case R.id.ll_use_account:
			// Flips the flag and mirrors it on the box, so a tap anywhere on the row toggles
			// balance use.
			useAccount = !useAccount;
			accountCheckBox.setChecked(useAccount);
			break;
		case R.id.btn_confirm_pay:
			if (canConfirmPay) {
				canConfirmPay = false;
				submitPay();
			}
			break;
		}

	}

	private void showCancelDialog() {
		if(cancelDialog==null){
			cancelDialog =new CommDialog(this);
		}
		cancelDialog.showWithLabels(new ConfirmOrderPayCloseClickListener(this),
				"您的订单尚未支付，确定要终止支付操作吗？",
				new ConfirmOrderPayDismissClickListener(this),
				"取消","我要离开","确认操作");
	}

	final void showTimeoutDialog() {
		if(timeoutDialog==null){
			timeoutDialog = new CommDialog(this);
		}
		timeoutDialog.showSimple("您的订单支付超时，将返回到确认清单页面",
				"确定", "支付超时", new ConfirmOrderPayConfirmClickListener(this));
	}

	private IWXAPI wxApi;
	String partnerId;
	String prepayId;
	String nonceStr;
	String timeStamp;
	String packageValue;
	String sign;

	/**
	 * Needs partnerId, prepayId, nonceStr, timeStamp, packageValue and sign filled first. They are
	 * copied into a PayReq and sent through the wxApi registered in onCreate.
	 */
	final void sendWechatPay() {
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		wxApi.sendReq(req);
	}

	CommDialog timeoutDialog;
	private void submitPay() {
		showError(0, "数据加载中，请稍后...");
		RechargeOperation op = new RechargeOperation(this, this, 2002);
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("loginKey", getLoginCode());
		params.put("uid", getUid());
		params.put("osType", "0");
		params.put("chargeTypeStr", chargeType);
		params.put("channel", CommonUtil.getChannel(this));
		params.put("prepayId", orderId);
		params.put("code", 0);

		// Example with total 100 and balance 30: a ticked box sends chargeCost 70 and accountCost
		// 30, and an unticked one sends chargeCost 100 and accountCost 0. With a balance of at
		// least the total, the balance pays all of it. chargeCost also stays in the field after
		// the request.
		if (accountCheckBox.isChecked()) {
			if (jewelBalance >= totalJewel) {
				chargeCost = 0;
				params.put("chargeCost", 0);
				params.put("accountCost", totalJewel);
			} else {
				chargeCost = totalJewel - jewelBalance;
				params.put("chargeCost", totalJewel - jewelBalance);
				params.put("accountCost", jewelBalance);
			}
		} else {
			chargeCost = totalJewel;
			params.put("chargeCost", totalJewel);
			params.put("accountCost", 0);
		}

		op.send(params, chargeType);
	}

	String resultUrl;

	/**
	 * RESULT_OK is set before finish so the activity that started this one sees a success.
	 */
	final void showPayResult() {
		setResult(RESULT_OK);
		hideLoading();
		Intent intent = new Intent(ConfirmOrderPayActivity.this,
				GeneralWebViewActivity.class);
		intent.putExtra("url", resultUrl);
		intent.putExtra("name", "支付结果");
		startActivity(intent);
		finish();
	}

	/**
	 * Lets the pay button work again and tells listeners of the main page data change action, with
	 * type 1, that data changed.
	 */
	final void notifyDataChanged() {
		canConfirmPay = true;
		Intent intent = new Intent("com.imlianlian.telbezo.mainpage.data.change");
		intent.putExtra("type", 1);
		sendBroadcast(intent);
	}


	@Override
	public void onResult(Object response, Object flag, Object flag2, int type,
			int msg_id, int status) {
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = response;
		msg.arg1 = msg_id;
		msg.arg2 = status;
		Bundle bundle = new Bundle();
		bundle.putSerializable("other_msg", (Serializable) flag);
		bundle.putSerializable("other2_msg", (Serializable) flag2);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String error, int type, int status) {
		Message msg = handler.obtainMessage();
		msg.what = 100000;
		msg.obj = error;
		msg.arg1 = type;
		msg.arg2 = status;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode + ":" +resultCode);
		// Reads "pay_result": success shows the result page, fail and cancel show a toast, and any
		// other value does nothing.
		if(requestCode==10){
			String result = data.getExtras().getString("pay_result");

		     if( result.equalsIgnoreCase("success") ) {  
		    	 showPayResult();
		     }else if( result.equalsIgnoreCase("fail") ) {  
		    	 TelbeZoApplication.getInstance().showToast("支付失败");
		     }else if( result.equalsIgnoreCase("cancel") ) {  
		    	 TelbeZoApplication.getInstance().showToast("用户取消了支付");
		     }
		}
		// Only result code 1325 counts as a reply. Then no data at all is taken as success, and
		// any other result code shows the cancel toast.
		if(requestCode==1325){ 
			if(resultCode==1325){
				if(data==null){
					showPayResult();
					return;
				}
				String result = data.getExtras().getString("pay_result");
				if( result.equalsIgnoreCase("success") ) {  
					showPayResult();
				}else if( result.equalsIgnoreCase("fail") ) {  
					TelbeZoApplication.getInstance().showToast("支付失败");
				}else if( result.equalsIgnoreCase("cancel") ) {  
					TelbeZoApplication.getInstance().showToast("用户取消了支付");
				}
			}else{
				TelbeZoApplication.getInstance().showToast("用户取消了支付");
			}
		}

		if (requestCode == 1009) {
			if (resultCode == RESULT_OK) {
				if(data!=null){
					luckMoneyText.setTextColor(Color.parseColor("#666666"));
					// The presence of this extra means "no packet", so the id goes back to 0.
					// Either way requestLuckMoneyUse reports the choice to the server.
					if(data.hasExtra("没有数据")){
						luckMoneyText.setText("不使用红包");
						luckMoneyIdValue = 0;
					}else{
						RedPackage info = (RedPackage) data
								.getSerializableExtra("info");
						luckMoneyText.setText(info.getName() + "("
								+ info.getAmount() + "元)");
						luckMoneyIdValue = info.getId();
					}
					requestLuckMoneyUse();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so the handler does not act on this screen after it is
		// gone.
		handler.removeMessages(1);
		if(broadcastReceiver!=null){
			unregisterReceiver(broadcastReceiver);
		}
	}
	@Override
	public void onBroadcastReceived(Intent intent) {
		// Compared against the one action registered in onCreate.
		if(intent.getAction().equals("com.imlianlian.pay.by.wechat.success")){
			//收到微信支付成功广播后显示支付结果
			showPayResult();
		}
	}

}
