/*
 * Runs the show (晒单) requests, one request setup per instance. The constructor fixes the command
 * from type; send turns the parameters into encrypted JSON and executes the request; onStream or
 * onError then reports back through the listener with type attached. Successful replies are routed
 * by type to handleShow, handleShows, handleLotteryShows or a bare acknowledgement, and failed
 * ones to handleError. count is written by send and read when a reply arrives, so each reply
 * reports the count of the latest send.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.Post;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 晒单
 */
public class ShowOperation extends BaseOperation implements ResponseCallback {

	/**
	 * Created once in the constructor and reused by every send on this instance.
	 */
	public HttpRequest httpRequest = null;
	Context context;
	private ResponseListener listener;
	private int type;
	private int count;

	public ShowOperation(Context context, ResponseListener listener,
			int type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		// 1600, 1601 and 1607 post to show.update. 1602 to 1606 post to show.info. Any other type
		// leaves the command empty.
		String url = "https://api.shop.example/call.do?cmd=";
		switch (type) {
		case 1600:
			url += "show.update";
			break;
		case 1601:
			url += "show.update";
			break;
		case 1607:
			url += "show.update";
			break;
		case 1602:
			url += "show.info";
			break;
		case 1603:
			url += "show.info";
			break;
		case 1604:
			url += "show.info";
			break;
		case 1605:
			url += "show.info";
			break;
		case 1606:
			url += "show.info";
			break;
		}
		httpRequest = new HttpRequest(url, this, context);
	}

	/**
	 * Prefers the server's msg; an empty msg, or the literal text null, falls back to
	 * getErrorMessage for the code, so result 3 with msg "" shows getErrorMessage(3).
	 */
	private void handleError(int result, String msg) {
		if (msg == null || msg.equals("") || msg.equals("null")) {
			listener.onMessage(getErrorMessage(result), result, type);
		} else {
			listener.onMessage(msg, result, type);
		}
	}

	/**
	 * 处理获取单个showInfo
	 * 
	 * 成功参数列表 post, lotteryTime, winNum, winNo
	 * 
	 * @param json
	 */
	private void handleShow(JSONObject json) {
		Post show = new Post();
		show.fromDetailJson(json.optJSONObject("show"));
		// winNum goes in the third argument and winNo in the last, both defaulting to 0.
		// lotteryTime is "" when missing.
		listener.onResult(show, json.optString("lotteryTime"),
				json.optInt("winNum", 0), type, count, json.optInt("winNo", 0));
	}

	/**
	 * 处理获取多个晒单
	 * 
	 * 返回：List<Post>, List<LotteryInfo>
	 * 
	 * @param json
	 */
	private void handleShows(JSONObject json) {
		List<Post> shows = new ArrayList<Post>();
		List<LotteryInfo> winUsers = new ArrayList<LotteryInfo>();
		// The two sections are read independently. A missing one gives an empty list, not a
		// failure.
		if (StringUtils.isNotEmpty(json.optString("shows", ""))) {
			JSONArray array = json.optJSONArray("shows");
			for (int i = 0; i < array.length(); i++) {
				Post show = new Post();
				show.fromJson(array.optJSONObject(i));
				shows.add(show);
			}
		}
		if (StringUtils.isNotEmpty(json.optString("lotteryShows", ""))) {
			JSONArray array = json.optJSONArray("lotteryShows");
			for (int i = 0; i < array.length(); i++) {
				LotteryInfo lotteryInfo = new LotteryInfo();
				lotteryInfo.fromWinRecordJson(array.optJSONObject(i));
				winUsers.add(lotteryInfo);
			}
		}
		// The lists go in the first two arguments; the third is null and the last is 0.
		listener.onResult(shows, winUsers, null, type, count, 0);
	}

	/**
	 * Reads only "lotteryShows". The same list is passed as both the first and the second
	 * argument.
	 */
	private void handleLotteryShows(JSONObject json) {
		List<LotteryInfo> winUsers = new ArrayList<LotteryInfo>();
		if (StringUtils.isNotEmpty(json.optString("lotteryShows", ""))) {
			JSONArray array = json.optJSONArray("lotteryShows");
			for (int i = 0; i < array.length(); i++) {
				LotteryInfo lotteryInfo = new LotteryInfo();
				lotteryInfo.fromWinRecordJson(array.optJSONObject(i));
				winUsers.add(lotteryInfo);
			}
		}
		listener.onResult(winUsers, winUsers, null, type, count, 0);
	}

	@Override
	public void onStream(InputStream response) {
		try {
			// The whole body is read as text before parsing, so the same text can be logged and,
			// for result 725, passed on.
			String responseText = StreamTextReader.readText(response);
			Log.v("LotteryOperation", "type" + type + "--------" + responseText);
			JSONObject json = new JSONObject(responseText);
			// A missing state key throws and ends in the generic failure message in the catch
			// below.
			if (json.getBoolean("state")) {
				switch (type) {
				case 1600:
					listener.onResult("", null, null, type, 0, 0);
					break;
				case 1601:
					listener.onResult("", null, null, type, 0, 0);
					break;
				case 1602:
					handleShow(json);
					break;
				case 1603:
					handleShows(json);
					break;
				case 1604:
					handleShows(json);
					break;
				case 1605:
					handleShows(json);
					break;
				case 1606:
					handleLotteryShows(json);
					break;
				case 1607:
					// 1607 echoes the count from send. 1600 and 1601 report 0.
					listener.onResult("", null, null, type, count, 0);
					break;
				// Reached only by a type for which the constructor set no command.
				default:
					listener.onMessage("请求错误", 0, type);
					break;
				}
			} else {
				// A missing result reads as 0.
				int result = json.optInt("result", 0);
				// Result 725 hands the raw reply text to the listener in place of a message.
				if (result == 725) {
					listener.onMessage(responseText, result, type);
				} else {
					handleError(result, json.optString("msg", ""));
				}
			}
		} catch (Exception e) {
			// Any failure in reading, parsing or the listener's own handling ends here, reported
			// with result 0.
			listener.onMessage("请求失败，请稍后再试...", 0, type);
		}
	}

	@Override
	public void onError(String error) {
		// Transport errors also carry result 0, so a listener can't tell them apart from parse
		// failures by the code.
		listener.onMessage(error, 0, type);
	}

	/**
	 * count is stored so that the show.info replies and 1607 can hand it back.
	 */
	public void send(Map<String, Object> params, int count) {
		this.count = count;
		byte[] data = null;
		try {
			JSONObject json = new JSONObject();
			for (String key : params.keySet()) {
				Object value = params.get(key);
				// Null values are left out of the body rather than sent as JSON null.
				if (value != null) {
					json.put(key, value);
				}
			}
			// If building or encrypting fails, data stays null and setBody below receives null.
			data = JniStringEncryptor.encrypt(json.toString()).getBytes();
			Log.i("LotteryOperation", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(data);
		httpRequest.execute();
	}
}
