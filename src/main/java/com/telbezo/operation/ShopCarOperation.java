/*
 * Sends shopping-cart requests and reports the results to the listener, keyed by type. send stores
 * a count, encrypts the non-null params as JSON and posts them. When state is true, onStream
 * branches on type: 1700 and 1702 pass the server's count, 1701 passes zero, 1704 echoes the
 * stored count, 1705 builds the cart item list, and 1703 reports nothing. When state is false, the
 * listener gets onMessage, with the raw text for code 725 and a resolved message for other codes.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.LotteryItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 购物车
 */
public class ShopCarOperation extends BaseOperation implements ResponseCallback {

	public HttpRequest httpRequest = null;
	Context context;
	private ResponseListener listener;
	private int type;
	private int count;

	public ShopCarOperation(Context context, ResponseListener listener, int type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		// Every type shares this one command, so only the params and the type checked in onStream
		// separate the operations.
		httpRequest = new HttpRequest("https://api.shop.example/call.do?cmd=lottery.checkList", this, context);
	}

	private void handleError(int result, String msg) {
		// Also treats the text "null" as empty, since optString returns it for a JSON null. The
		// fallback text comes from getErrorMessage.
		if (msg == null || msg.equals("") || msg.equals("null")) {
			listener.onMessage(getErrorMessage(result), result, type);
		} else {
			listener.onMessage(msg, result, type);
		}
	}

	/**
	 * 获取购物车列表
	 * 
	 * @param json
	 */
	private void handleCheckList(JSONObject json) {
		List<LotteryItem> items = new ArrayList<LotteryItem>();
		// A missing or empty checkList reports an empty list instead of failing.
		if (StringUtils.isNotEmpty(json.optString("checkList", ""))) {
			JSONArray checkList = json.optJSONArray("checkList");
			for (int i = 0; i < checkList.length(); i++) {
				LotteryItem item = new LotteryItem();
				item.fromJson(checkList.optJSONObject(i));
				items.add(item);
			}
		}
		// count here is not read from the reply; it is the value passed to the most recent send.
		listener.onResult(items, null, null, type, count, 0);
	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			Log.v("ShopCarOperation", "type" + type + "--------"
					+ responseText);
			JSONObject json = new JSONObject(responseText);
			if (json.getBoolean("state")) {
				switch (type) {
				case 1700:
					listener.onResult("", null, null, type,
							json.optInt("count", 0), 0);
					break;
				case 1701:
					listener.onResult("", null, null, type, 0, 0);
					break;
				case 1702:
					listener.onResult("", null, null, type,
							json.optInt("count", 0), 0);
					break;
				case 1703:
					// 无回调
					break;
				case 1704:
					// Echoes the locally stored count, not a server value, so the caller gets back
					// the number it sent.
					listener.onResult("", null, null, type, count, 0);
					break;
				case 1705:
					handleCheckList(json);
					break;
				default:
					listener.onMessage("请求错误", 0, type);
					break;
				}
			} else {
				int result = json.optInt("result", 0);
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

	public void send(Map<String, Object> params, int count) {
		// Stored for the 1704 and 1705 branches, which report it back with the result.
		this.count = count;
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
			Log.i("ShopCarOperation", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(data);
		httpRequest.execute();
	}
}
