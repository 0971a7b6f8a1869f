/*
 * Drives the recharge flow. Each instance serves one request type, chosen in the constructor; send
 * posts encrypted JSON and onStream dispatches the reply. When state is true, the reply is decoded
 * per type: the price-sorted catalog with the jewel balance (2000), prepay account data (2001),
 * channel-specific payment data (2002), the payment channel list (1722) or the red-package cost
 * (2005). When state is false, the listener gets onMessage. For the 2002 type, send must run first
 * because it records the payment channel.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.PayChannel;
import com.a.a.a.lottery.PayOrder;
import com.a.a.a.lottery.Product;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 充值
 */
public class RechargeOperation extends BaseOperation implements ResponseCallback {

	public HttpRequest httpRequest = null;
	Context context;
	private ResponseListener listener;
	private int type;
	private String payType;

	public RechargeOperation(Context context, ResponseListener listener, int type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		// 未知类型时地址为空
		String url = "";
		switch (type) {
		case 2000:
			url = "https://api.shop.example/call.do?cmd=charge.getCatalog";
			break;
		case 2001:
			url = "https://api.shop.example/call.do?cmd=charge.createPrepay";
			break;
		case 2002:
			url = "https://api.shop.example/call.do?cmd=charge.doCharge";
			break;
		case 1722:
			url = "https://api.shop.example/call.do?cmd=charge.payList";
			break;
		case 2005:
			url = "https://api.shop.example/call.do?cmd=charge.setRedPackage";
			break;
		}
		httpRequest = new HttpRequest(url, this, context);
	}

	/**
	 * 服务器错误处理
	 * 
	 * @param result
	 * @param msg
	 */
	private void handleError(int result, String msg) {
		// The literal "null" is checked because optString returns that text when the JSON value is
		// null.
		if (msg == null || msg.equals("") || msg.equals("null")) {
			listener.onMessage(getErrorMessage(result), result, type);
		} else {
			listener.onMessage(msg, result, type);
		}
	}

	/**
	 * 获取支付方式列表
	 * 
	 * @param json
	 */
	private void handlePayList(JSONObject json) {
		List<PayChannel> payChannels = new ArrayList<PayChannel>();
		// Testing optString first means a missing key gives an empty list instead of reading a
		// null array.
		if (StringUtils.isNotEmpty(json.optString("payList"))) {
			JSONArray payList = json.optJSONArray("payList");
			for (int i = 0; i < payList.length(); i++) {
				PayChannel payChannel = new PayChannel();
				payChannel.fromJson(payList.optJSONObject(i));
				payChannels.add(payChannel);
			}
		}
		listener.onResult(payChannels, null, null, type, 0, 0);
	}

	/**
	 * 获取钻石列表
	 * 
	 * @param json
	 */
	private void handleCatalogs(JSONObject json) {
		List<Product> catas = new ArrayList<Product>();
		if (StringUtils.isNotEmpty(json.optString("catalogs"))) {
			JSONArray catalogs = json.optJSONArray("catalogs");
			for (int i = 0; i < catalogs.length(); i++) {
				Product cata = new Product();
				cata.fromJson(catalogs.optJSONObject(i));
				catas.add(cata);
			}
		}
		// Sorted cheapest first, so prices 600, 100, 300 come out as 100, 300, 600. The jewel
		// balance defaults to 0 when absent.
		Collections.sort(catas, new CatalogComparator());
		listener.onResult(catas, json.optInt("jewel", 0), null, type, 0, 0);
	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			Log.v("RechargeOperation", "type" + type + "--------"
					+ responseText);
			JSONObject json = new JSONObject(responseText);
			// getBoolean throws when "state" is missing, which lands in the catch and reports the
			// generic failure.
			if (json.getBoolean("state")) {
				switch (type) {
				case 2000:
					handleCatalogs(json);
					break;
				case 2001:
					JSONObject account = json.optJSONObject("account");
					// Reports the uid and jewel count, then prepayId in the fifth argument and
					// redPackageNum (default 0) in the sixth.
					listener.onResult(account.optString("uid"),
							account.optInt("jewel"), null, type,
							json.optInt("prepayId"),
							json.optInt("redPackageNum", 0));
					break;
				case 2002:
					// payType is the value from the most recent send. ALI and WX both report
					// queryUrl, the channel and the raw orderInfo string.
					if (payType.equals("ALI")) {
						listener.onResult(json.optString("queryUrl"),
								payType, json.optString("orderInfo", ""),
								type, 0, 0);
					} else if (payType.equals("WX")) {
						listener.onResult(json.optString("queryUrl"),
								payType, json.optString("orderInfo", ""),
								type, 0, 0);
					} else if (payType.equals("UNIONPAY")) {
						// UnionPay needs a non-empty "message" object, and its "tn" field is
						// reported as the payment data.
						if (StringUtils
								.isNotEmpty(json.optString("message", ""))) {
							JSONObject message = json.optJSONObject("message");
							listener.onResult(json.optString("queryUrl"),
									payType, message.optString("tn", ""), type,
									0, 0);
						} else {
							listener.onMessage("银联支付数据错误", 0, type);
						}
					} else if (payType.equals("SWIFTPASS")) {
						if (StringUtils
								.isNotEmpty(json.optString("message", ""))) {
							// For SWIFTPASS, the whole "message" object is parsed into a PayOrder
							// and reported in place of a string.
							PayOrder payOrder = new PayOrder();
							payOrder.fromJson(json.optJSONObject("message"));
							listener.onResult(json.optString("queryUrl"),
									payType, payOrder, type, 0, 0);
						} else {
							listener.onMessage("支付数据错误", 0, type);
						}
					} else {
						// Any other channel reports only queryUrl and the channel, with null
						// payment data.
						listener.onResult(json.optString("queryUrl"), payType,
								null, type, 0, 0);
					}
					break;
				case 1722:
					handlePayList(json);
					break;
				case 2005:
					listener.onResult(json.optInt("cost", 0), null, null,
							type, 0, 0);
					break;
				default:
					listener.onMessage("请求错误", 0, type);
					break;
				}
			} else {
				int result = json.optInt("result", 0);
				// Code 725 hands the whole response text to onMessage instead of a message; other
				// codes go through handleError.
				if (result == 725) {
					listener.onMessage(responseText, result, type);
				} else {
					handleError(result, json.optString("msg", ""));
				}
			}
		} catch (Exception e) {
			listener.onMessage("请求失败，请稍后再试...", 0, type);
		}
	}

	@Override
	public void onError(String error) {
		listener.onMessage(error, 0, type);
	}

	public void send(Map<String, Object> params, String payType) {
		// Must be set before the reply arrives, because the 2002 branch of onStream reads it.
		this.payType = payType;
		byte[] data = null;
		try {
			JSONObject json = new JSONObject();
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value != null) {
					json.put(key, value);
				}
			}
			data = JniStringEncryptor.encrypt(json.toString()).getBytes();
			Log.i("RechargeOperation", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(data);
		httpRequest.execute();
	}
}
