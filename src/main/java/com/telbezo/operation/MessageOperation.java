/*
 * Fetches message-center data from the server. The constructor picks the command from the type,
 * and send turns the non-null params into JSON, encrypts it and posts it. onStream parses the
 * reply and reports to the listener. Type 1721 yields three message entries, each marked by
 * comparing its id with an id kept in preferences, while type 1720 yields one boolean. The flag
 * given to send is echoed in both result callbacks.
 */
package com.telbezo.operation;

import android.content.Context;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.Message2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 消息中心
 */
public class MessageOperation extends BaseOperation implements ResponseCallback {

	public HttpRequest httpRequest = null;
	Context context;
	private ResponseListener listener;
	private int type;
	int flag;
	private PrefsStore prefs;

	public MessageOperation(Context context, ResponseListener listener, int type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		prefs = new PrefsStore(context);
		// Both known types use the same command, so only the params sent and the type used in
		// onStream tell the two requests apart.
		String url = "https://api.shop.example/call.do?cmd=";
		// 1721: 消息列表, 1720: 是否有新消息
		switch (type) {
		case 1721:
			url += "message.get";
			break;
		case 1720:
			url += "message.get";
			break;
		}
		httpRequest = new HttpRequest(url, this, context);
	}

	/**
	 * 处理消息列表
	 * 
	 * @param json
	 */
	private void handleMessages(JSONObject json) {

		List<Message2> msgs = new ArrayList<Message2>();
		Message2 notice = new Message2();
		Message2 win = new Message2();
		Message2 event = new Message2();
		JSONObject info;

		// optString returns an empty string for a missing key, so a section absent from the reply
		// leaves its entry as a blank Message2.
		if (!StringUtils.isEmpty(json.optString("notice"))) {
			info = json.optJSONObject("notice");
			notice.fromJson(info);
			// The long id is turned into text to compare with the stored value. For example, a
			// stored "57" and id 57 give state 0, while id 58 gives 1.
			notice.setState(prefs.getString("max_notice_msg_id", "0").equals(
					info.optLong("id") + "") ? 0 : 1);

		}
		if (!StringUtils.isEmpty(json.optString("win"))) {

			info = json.optJSONObject("win");
			win.fromJson(info);
			win.setState(prefs.getString("max_win_msg_id", "0").equals(
					info.optLong("id") + "") ? 0 : 1);
		}
		if (!StringUtils.isEmpty(json.optString("event"))) {

			info = json.optJSONObject("event");
			event.fromJson(info);
			event.setState(prefs.getString("max_event_msg_id", "0").equals(
					info.optLong("id") + "") ? 0 : 1);
		}


		// All three entries are added even when blank, so the list always holds three items in the
		// order notice, event, win.
		msgs.add(notice);
		msgs.add(event);
		msgs.add(win);
		listener.onResult(msgs, null, null, type, flag, 0);

	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			JSONObject json = new JSONObject(responseText);

			switch (type) {
			case 1721:
				handleMessages(json);
				break;
			case 1720:
				listener.onResult(json.optBoolean("has", false), null, null,
						type, flag, 0);
				break;
			default:
				listener.onMessage("请求错误", 0, type);
				break;
			}

		} catch (Exception e) {
			// Covers unreadable streams, malformed JSON and exceptions thrown by the listener, and
			// reports them all as one generic failure.
			listener.onMessage("请求失败，请稍后再试...", 0, type);
		}
	}

	@Override
	public void onError(String error) {
		listener.onMessage(error, 0, type);
	}

	public void send(Map<String, Object> params, int flag) {
		// Kept in a field so the reply handler can pass it back with the result.
		this.flag = flag;
		byte[] data = null;

		try {
			JSONObject json = new JSONObject();
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value != null) {
					json.put(key, value);
				}
			}
			// If building or encrypting fails, data stays null and the request is still sent with
			// that body.
			data = JniStringEncryptor.encrypt(json.toString()).getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(data);
		httpRequest.execute();
	}
}
