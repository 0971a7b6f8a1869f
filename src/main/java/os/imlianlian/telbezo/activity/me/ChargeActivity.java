/*
 * Recharges the user's account. onCreate registers the WeChat API and a receiver for the WeChat
 * success broadcast, then requests the amount options (operation 2000) and the payment info
 * (operation 1722). The user picks one of five preset amounts or types a custom one, and chooses a
 * payment channel from the list or the tabs. submitCharge then sends operation 2002 with
 * chargeType. Every reply passes through onResult or onMessage into ChargeHandler as a Message,
 * and success arrives either as the broadcast or through onActivityResult, both ending in
 * showPaySuccess.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.PayChannel;
import com.a.a.a.lottery.Product;
import com.telbezo.operation.RechargeOperation;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.adapter.PayTypeAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class ChargeActivity extends BaseActivity implements OnClickListener, ResponseListener, BroadcastListener {

	List payItems;

	private BaseReceiver payReceiver;

	private IWXAPI wxApi;
	/**
	 * 充值多少钱
	 */
	EditText amountInput;
	/**
	 * Preset amount buttons in screen order; selectAmount relies on index i here matching index i
	 * in amountOptions.
	 */
	TextView[] amountViews = new TextView[5];

	@SuppressWarnings("rawtypes")
	List amountOptions = new ArrayList();

	/**
	 * Product code of the chosen preset; 0 means no preset is chosen and the custom input holds
	 * the amount.
	 */
	private int optionCode;

	/**
	 * Amount sent as chargeCost and shown after success; it comes from the chosen product's price
	 * or is parsed from the custom input.
	 */
	int chargeCost;

	/**
	 * 支付方式列表
	 */
	private ListView payTypeList;
	PayTypeAdapter payTypeAdapter;

	/**
	 * 微信预定单号
	 */
	String prepayId;

	/**
	 * 随机数字串
	 */
	String nonceStr;

	/**
	 * 时间戳
	 */
	String timeStamp;

	/**
	 * 签名结果
	 */
	String sign;

	/**
	 * 扩展字段
	 */
	String packageValue;

	/**
	 * 商户号
	 */
	String partnerId;

	private Handler handler;

	/**
	 * Pay type string sent with the order; it stays WX until setupPayTypes or a tab click changes
	 * it.
	 */
	String chargeType = "WX";

	private void initHandler() {
		handler = new ChargeHandler(this);
	}

	/**
	 * Builds the WeChat payment request from the prepay fields, which must already be filled in,
	 * and sends it through the wxApi created in onCreate.
	 */
	final void sendWxPay() {
		PayReq request = new PayReq();
		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		request.packageValue = packageValue;
		request.sign = sign;
		wxApi.sendReq(request);
	}

	private void initViews() {
		initTitleViews();
		this.titleText.setText("充值");
		this.titleLeftText.setText("   ");
		this.titleRightText.setVisibility(View.GONE);
		this.titleLeftText.setOnClickListener(this);

		amountViews[0] = (TextView) findViewById(R.id.tv_charge_20);
		amountViews[0].setOnClickListener(this);
		amountViews[1] = (TextView) findViewById(R.id.tv_charge_50);
		amountViews[1].setOnClickListener(this);
		amountViews[2] = (TextView) findViewById(R.id.tv_charge_100);
		amountViews[2].setOnClickListener(this);
		amountViews[3] = (TextView) findViewById(R.id.tv_charge_200);
		amountViews[3].setOnClickListener(this);
		amountViews[4] = (TextView) findViewById(R.id.tv_charge_500);
		amountViews[4].setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.et_charge_input);
		amountInput.setOnTouchListener(new ChargeTouchListener(this));

		payTypeList = (ListView) findViewById(R.id.lv_paytype);
		findViewById(R.id.btn_charge).setOnClickListener(this);
	}

	@SuppressWarnings("rawtypes")
	void setupPayTypes (List list) {
		TelbeZoApplication.getInstance().lacksPayType11 = true;
		payTypeAdapter = new PayTypeAdapter(this, list);
		payTypeList.setAdapter(payTypeAdapter);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			PayChannel channel = (PayChannel) iterator.next();
			if (channel.getPayType() == 11) {
				TelbeZoApplication.getInstance().lacksPayType11 = false;
			}
		}
		this.chargeType = ((PayChannel) list.get(0)).getPayTypeStr();
		this.payTypeList.setOnItemClickListener(new ChargeItemClickListener(this));
	}

	/**
	 * Requests payment info with operation 1722 using the uid and login key; the reply comes back
	 * through onResult.
	 */
	private void loadPayInfo() {
		RechargeOperation operation = new RechargeOperation(this, this, 1722);
		Map map = new HashMap();
		map.put("uid", getUid());
		map.put("loginKey", getLoginCode());
		operation.send(map, null);
	}

	/**
	 * Requests the preset amount options with operation 2000 and shows the loading message while
	 * waiting.
	 */
	private void loadChargeOptions() {
		showError(0, "数据加载中，请稍后...");
		RechargeOperation operation = new RechargeOperation(this, this, 2000);
		Map map = new HashMap();
		map.put("type", 0);
		map.put("uid", getUid());
		map.put("loginKey", getLoginCode());
		operation.send(map, null);
	}

	/**
	 * 切换充值选项
	 */
	final void selectAmount(int position) {
		// Any position above 4 is the custom-input case. optionCode goes to 0 and all preset
		// buttons are drawn unselected, which leaves submitCharge to take chargeCost from the text
		// field.
		if (position > 4) {
			optionCode = 0;
			for (int i = 0; i < amountViews.length; i++) {
				amountViews[i].setBackgroundResource(R.drawable.bg_charge_unselect);
			}
		} else {
			// For a preset, price and code come from the product at the same index. For example,
			// position 2 reads amountOptions[2] and highlights only amountViews[2], so
			// amountOptions must hold at least position + 1 products.
			chargeCost = ((Product) amountOptions.get(position)).getPrice();
			optionCode = ((Product) amountOptions.get(position)).getCode();
			amountInput.setBackgroundResource(R.drawable.bg_charge_unselect);
			for (int i = 0; i < amountViews.length; i++) {
				if (i == position) {
					amountViews[i].setBackgroundResource(R.drawable.bg_charge_select);
				} else {
					amountViews[i]
							.setBackgroundResource(R.drawable.bg_charge_unselect);
				}
			}
		}
	}

	private void submitCharge() {
		// With no preset chosen, the custom field must be numeric. An input of " 30 " trims to
		// chargeCost 30, while empty or non-digit text stops here with a prompt and sends nothing.
		if (optionCode == 0) {
			if (!CommonUtil.isNumeric(amountInput.getText().toString().trim())) {
				TelbeZoApplication.getInstance().showToast("请输入充值金额");
				return;
			} else {
				chargeCost = Integer.parseInt(amountInput.getText().toString().trim());
			}
		}

		showError(0, "数据加载中，请稍后...");
		RechargeOperation operation = new RechargeOperation(this, this, 2002);
		Map map = new HashMap();
		map.put("loginKey", getLoginCode());
		map.put("uid", getUid());
		map.put("osType", "0");
		map.put("chargeTypeStr", chargeType);
		map.put("channel", CommonUtil.getChannel(this));
		// prepayId and accountCost are always sent as 0 from this screen, and code is 0 for a
		// custom amount.
		map.put("prepayId", Integer.valueOf(0));
		map.put("code", optionCode);
		map.put("chargeCost", chargeCost);
		map.put("accountCost", 0);
		operation.send(map, chargeType);
	}

	/**
	 * Clears the custom amount and opens the finish screen with chargeCost under the info extra;
	 * the preset selection stays as it was.
	 */
	private void showPaySuccess() {
		amountInput.setText("");
		Intent i = new Intent(this, ChargePayFinishActivity.class);
		i.putExtra("info", chargeCost);
		this.startActivity(i);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onResult(Object obj, Object obj1, Object obj2, int type, int page,
			int result) {
		// what carries the callback type. obj1 and obj2 travel in the message data under other_msg
		// and other2_msg, so each must be Serializable or null, or the cast throws
		// ClassCastException.
		Message msg = new Message();
		msg.what = type;
		msg.obj = obj;
		Bundle data = new Bundle();
		data.putSerializable("other_msg", (Serializable) obj1);
		data.putSerializable("other2_msg", (Serializable) obj2);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String errMessage, int result, int type) {
		Message msg = new Message();
		// The what value 100000 marks an error for the handler; only the message text is passed
		// on, not result or type.
		msg.what = 100000;
		msg.obj = errMessage;
		handler.sendMessage(msg);
	}

	@Override
	public void onBroadcastReceived(Intent intent) {
		// Only the success action registered in onCreate leads to the success path; any other
		// action is ignored.
		if (intent.getAction().equals("com.imlianlian.pay.by.wechat.success")) {
			TelbeZoApplication.getInstance().showToast("支付成功");
			showPaySuccess();
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		// The API is registered before the views and requests are set up, so the install check in
		// onClick and sendWxPay can both use it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		payReceiver = new BaseReceiver(this, this);
		payReceiver.registerActions(new String[] { "com.imlianlian.pay.by.wechat.success" });
		initHandler();
		initViews();
		loadChargeOptions();
		loadPayInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is unregistered here so that it does not outlive the
		// activity.
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.tv_charge_20:
			selectAmount(0);
			break;
		case R.id.tv_charge_50:
			selectAmount(1);
			break;
		case R.id.tv_charge_100:
			selectAmount(2);
			break;
		case R.id.tv_charge_200:
			selectAmount(3);
			break;
		case R.id.tv_charge_500:
			selectAmount(4);
			break;
		case R.id.btn_charge:
			submitCharge();
			break;
		case R.id.tab_rb_a:
			chargeType = "ALI";
			break;
		case R.id.tab_rb_b:
			// WeChat is selected only when its client is installed; otherwise chargeType keeps its
			// previous value.
			if (!wxApi.isWXAppInstalled()) {
				TelbeZoApplication.getInstance().showToast("请先安装微信客户端");
			} else {
				chargeType = "WX";
			}
			break;
		case R.id.tab_rb_c:
			chargeType = "UNIONPAY";
			break;
		case R.id.tab_rb_d:
			chargeType = "SWIFTPASS";
			break;
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 reads the pay_result extra: success goes to showPaySuccess, fail and
		// cancel show a toast, and any other value does nothing.
		if (requestCode == 10) {
			String msg = data.getExtras().getString("pay_result");
			if (msg.equalsIgnoreCase("success")) {
				showPaySuccess();
			} else if (msg.equalsIgnoreCase("fail")) {
				TelbeZoApplication.getInstance().showToast("支付失败");
			} else if (msg.equalsIgnoreCase("cancel")) {
				TelbeZoApplication.getInstance().showToast("用户取消了支付");
			}
		}
		// Request code 1325 also needs result code 1325. In that case a missing data intent counts
		// as success, and any other result code is reported as a cancellation.
		if (requestCode == 1325) {
			if (resultCode == 1325) {
				if (data == null) {
					showPaySuccess();
				} else {
					String msg = data.getExtras().getString("pay_result");
					if (msg.equalsIgnoreCase("success")) {
						showPaySuccess();
					} else if (msg.equalsIgnoreCase("fail")) {
						TelbeZoApplication.getInstance().showToast("支付失败");
					} else if (msg.equalsIgnoreCase("cancel")) {
						TelbeZoApplication.getInstance().showToast("用户取消了支付");
					}
				}
			} else {
				TelbeZoApplication.getInstance().showToast("用户取消了支付");
			}
		}
	}
}
