/*
 * Applies results posted to the pay screen: the order total, the list of pay channels, a created
 * payment, countdown ticks and errors. Most cases write straight into the activity's fields, such
 * as totalJewel, payTypes, payTypeAdapter, chargeType and the WeChat parameters, and then refresh
 * its views. A created payment is routed by the type string in other_msg to the account result, an
 * Alipay screen, WeChat, UnionPay or the SwiftPass plugin, with that channel's payload in
 * other2_msg. Message 1 drives the payment countdown.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.PayChannel;
import com.a.a.a.lottery.PayOrder;
import os.android.alipay.Alipay;
import os.imlianlian.telbezo.adapter.PayTypeAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class ConfirmOrderPayHandler extends Handler {
	final ConfirmOrderPayActivity activity;
	ConfirmOrderPayHandler(ConfirmOrderPayActivity activity) { this.activity = activity; }
	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 2005: // total jewel received
			// msg.obj must be an Integer here, because any other type makes the cast throw.
			// canConfirmPay is set back to true once the total is known.
			activity.totalJewel = (Integer) msg.obj;
			activity.canConfirmPay = true;
			activity.refreshPayViews();
			break;
		case 1722: // pay types received
			activity.hideLoading();
			activity.payTypes = (List<PayChannel>) msg.obj;
			// With an empty channel list the adapter, the click listener and the refresh are all
			// skipped, and only the loading indicator is hidden.
			if (!activity.payTypes.isEmpty()) {
				activity.payTypeAdapter = new PayTypeAdapter(activity, activity.payTypes);
				activity.payTypeListView.setAdapter(activity.payTypeAdapter);
				// The app-wide flag starts true and the loop clears it if any channel has pay type
				// 11, so it ends true only when no channel does.
				TelbeZoApplication.getInstance().lacksPayType11 = true;
				for (PayChannel channel : (List<PayChannel>) activity.payTypes) if (channel.getPayType() == 11) TelbeZoApplication.getInstance().lacksPayType11 = false;
				// The listener gets this handler and reaches the activity through the handler's
				// activity field.
				activity.payTypeListView.setOnItemClickListener(new ConfirmOrderPayItemClickListener(this));
				activity.refreshPayViews();
			}
			
			break;
		case 2002: // pay created
			String type = msg.getData().getString("other_msg");
			// Before the type is examined, the saved cart count is reset to 0 and any pending
			// countdown tick is removed.
			UserPrefs.saveUserInt(activity, "shop_car_count", 0);
			activity.handler.removeMessages(1);
			
			activity.resultUrl = (String) msg.obj;
			if (type.equals("ACCOUNT")) {
				activity.showPayResult();
			} else if ("ALI".equals(type)) {
				String info = msg.getData().getString("other2_msg");
				// A null payload skips the Alipay screen. Otherwise the Alipay result comes back
				// to the activity under request code 1325.
				if(info != null) {
					activity.hideLoading();
					Intent intent = new Intent(activity, Alipay.class);
					intent.putExtra("info", info);
					intent.putExtra("buyProp", true);
					activity.startActivityForResult(intent, 1325);
				}
			} else if ("WX".equals(type)) {
				String str = msg.getData().getString("other2_msg");
				if(str != null){
					activity.hideLoading();
					JSONObject jsonObject;
					try {
						// The payload's package, partnerid, sign, noncestr, timestamp and prepayid
						// keys are copied into activity fields before sendWechatPay runs. A
						// missing key throws JSONException, which is only printed, so no WeChat
						// request is sent.
						jsonObject = new JSONObject(str);
						// 解析各个参数
						activity.packageValue = jsonObject.getString("package");
						activity.partnerId = jsonObject.getString("partnerid");
						activity.sign = jsonObject.getString("sign");
						activity.nonceStr = jsonObject.getString("noncestr");
						activity.timeStamp = jsonObject.getString("timestamp");
						activity.prepayId = jsonObject.getString("prepayid");
						activity.sendWechatPay();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if ("UNIONPAY".equals(type)) {
				String tn = msg.getData().getString("other2_msg");
				activity.hideLoading();
				// The payload string goes as the tn argument to UnionPay's startPayByJAR, and the
				// loading indicator is hidden first.
				UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
			} else if ("SWIFTPASS".equals(type)) {
				// The SwiftPass payload is a serialized PayOrder. Its token id, with the
				// activity's chargeCost as the amount, fills the RequestMsg handed to PayPlugin.
				PayOrder payOrder = (PayOrder) msg.getData().getSerializable("other2_msg");
				RequestMsg requestMsg = new RequestMsg();
				requestMsg.setMoney(activity.chargeCost);   // 希望订单支付的金额
				requestMsg.setTokenId(payOrder.getTokenId());  // 预下的单，返回此单的tokenId
				requestMsg.setTradeType(MainApplication.WX_APP_TYPE); // 支付类型为APP
				requestMsg.setAppId("YOUR_WECHAT_APP_ID");  // 微信分配的AppId
				PayPlugin.unifiedAppPay(activity, requestMsg);
			}
			
			// notifyDataChanged runs after every created payment, whatever its type.
			activity.notifyDataChanged();
			break;
		case 1: // countdown tick
			// The counter is decremented before it is formatted. Example: 125 becomes 124,
			// countMins is 2, and the text shows 2分4秒.
			activity.countdownSeconds--;
			int countMins = activity.countdownSeconds / 60;
			
			if (activity.countdownSeconds > 0) {
				activity.payTimeLeftText.setText("请你在提交订单后" + countMins + "分" + (activity.countdownSeconds - countMins * 60) + "秒内完成支付，否则订单自动取消！");
				// Each tick schedules the next one second later on the activity's handler. Removing message 1
				// there stops the countdown.
				activity.handler.sendEmptyMessageDelayed(1, 1000);
			} else {
				// At zero no further tick is scheduled, so the timeout dialog is shown once.
				activity.showTimeoutDialog();
			}
			break;
		case 100000: // error, obj holds the message
			// Every error makes confirming possible again and hides the loading indicator.
			activity.canConfirmPay = true;
			activity.hideLoading();
			// When arg2 equals 2002, the same code as the pay-created case, the same cleanup of
			// the cart count, the countdown and the data runs before the toast.
			if (msg.arg2 == 2002) {
				UserPrefs.saveUserInt(activity, "shop_car_count", 0);
				activity.handler.removeMessages(1);
				activity.notifyDataChanged();
			}
			
			String errorMsg = (String) msg.obj;
			TelbeZoApplication.getInstance().showToast(errorMsg);
			break;
		}
	}
}
