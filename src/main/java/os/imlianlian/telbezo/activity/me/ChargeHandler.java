/*
 * Takes the charge screen's server replies and moves them into ChargeActivity on the handler's
 * Looper. The pay-type list shows the content area and fills the type picker, and the amount list
 * selects its first option. An order reply starts the payment path named by its "other_msg"
 * string, using order data from "other2_msg". Most branches hide the loading indicator first; the
 * pay-type branch does not.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.a.a.a.lottery.PayOrder;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import os.android.alipay.Alipay;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class ChargeHandler extends Handler {
    final ChargeActivity activity;

    ChargeHandler(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Error path: message.obj is the error text, shown as a toast after the loader is
            // hidden.
            case 100000:
                this.activity.hideLoading();
                TelbeZoApplication.getInstance().showToast((String) message.obj);
                return;
            // Loading is not hidden here, so the amount reply (2000) or an error is what ends the
            // loader.
            case 1722:
                this.activity.payItems = (List) message.obj;
                // An empty list leaves the content area as it was and the picker unfilled.
                if (!this.activity.payItems.isEmpty()) {
                    this.activity.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                    this.activity.setupPayTypes(this.activity.payItems);
                    return;
                }
                return;
            case 2000:
                this.activity.hideLoading();
                this.activity.amountOptions = (List) message.obj;
                // Selects index 0 right away; this assumes the amount list is not empty.
                this.activity.selectAmount(0);
                return;
            // The payment type and order data come from the Bundle; message.obj is checked only by
            // the ALI and WX branches to decide whether to go on.
            case 2002:
                this.activity.hideLoading();
                String payType = message.getData().getString("other_msg");
                // The strings are compared exactly; a type not listed here does nothing after the
                // loader is hidden.
                if (payType.equals("ALI")) {
                    if (message.obj != null) {
                        String orderInfo = message.getData().getString("other2_msg");
                        Intent intent = new Intent(this.activity, Alipay.class);
                        intent.putExtra("info", orderInfo);
                        intent.putExtra("buyProp", true);
                        // Alipay runs as its own Activity and reports back under request code
                        // 1325.
                        this.activity.startActivityForResult(intent, 1325);
                        return;
                    }
                    return;
                } else if (payType.equals("WX")) {
                    if (message.obj != null) {
                        String payInfo = message.getData().getString("other2_msg");
                        try {
                            // Every field uses getString, so one missing key throws, sendWxPay is
                            // never called and the payment silently stops after the stack trace.
                            JSONObject jSONObject = new JSONObject(payInfo);
                            this.activity.packageValue = jSONObject.getString("package");
                            this.activity.partnerId = jSONObject.getString("partnerid");
                            this.activity.sign = jSONObject.getString("sign");
                            this.activity.nonceStr = jSONObject.getString("noncestr");
                            this.activity.timeStamp = jSONObject.getString("timestamp");
                            this.activity.prepayId = jSONObject.getString("prepayid");
                            // Runs only after all six fields are stored on the activity, since
                            // sendWxPay reads them from there.
                            this.activity.sendWxPay();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                } else if (payType.equals("UNIONPAY")) {
                    this.activity.hideLoading();
                    // The "other2_msg" string is passed as the payment's order data to the
                    // UnionPay SDK.
                    UPPayAssistEx.startPayByJAR(this.activity, PayActivity.class, null, null, message.getData().getString("other2_msg"), "00");
                    return;
                } else if (payType.equals("SWIFTPASS")) {
                    this.activity.hideLoading();
                    PayOrder payOrder = (PayOrder) message.getData().getSerializable("other2_msg");
                    RequestMsg requestMsg = new RequestMsg();
                    requestMsg.setMoney(this.activity.chargeCost);
                    requestMsg.setTokenId(payOrder.getTokenId());
                    requestMsg.setTradeType(MainApplication.WX_APP_TYPE);
                    requestMsg.setAppId("");
                    PayPlugin.unifiedAppPay(this.activity, requestMsg);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
