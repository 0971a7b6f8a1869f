/*
 * Requests an upload token for media files. requestToken maps the upload kind to a numeric code,
 * adds the uid, encrypts the JSON and posts it. onStream returns the token, file name and key to
 * the listener. Only listener type 10010 is decoded, so any other type receives a failure message
 * even when the server reports success. Server errors use the server's msg, or the text from
 * getErrorMessage when msg is empty.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.UploadType;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 获取七牛服务器上传token
 */
public class UploadMediaTokenOperation extends BaseOperation implements ResponseCallback {

	private HttpRequest httpRequest;
	private ResponseListener listener;
	private int type;

	public UploadMediaTokenOperation(Context context,
			ResponseListener listener, int type) {
		this.listener = listener;
		this.type = type;
		httpRequest = new HttpRequest("https://api.shop.example/call.do?cmd=qiniu.getToken",
				this, context);
	}

	private void handleError(int result, String msg) {
		if (msg == null || msg.equals("") || msg.equals("null")) {
			listener.onMessage(getErrorMessage(result), result, type);
		} else {
			listener.onMessage(msg, result, type);
		}
	}

	public void requestToken(UploadType t, String uid) {
		byte[] data = null;
		try {
			JSONObject json = new JSONObject();
			// 服务器端的上传文件类型编号
			switch (t) {
			case feedback:
				json.put("type", 41);
				break;
			case showPic:
				json.put("type", 42);
				break;
			case userHead:
				json.put("type", 40);
				break;
			}
			json.put("uid", uid);
			data = JniStringEncryptor.encrypt(json.toString()).getBytes();
			Log.i("UploadMediaToken", json.toString());
		} catch (Exception e) {
		}
		httpRequest.setBody(data);
		httpRequest.execute();
	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			JSONObject json = new JSONObject(responseText);
			// optBoolean treats a missing "state" as false, which sends the reply down the error
			// path instead of throwing.
			if (json.optBoolean("state")) {
				switch (type) {
				case 10010:
					String uploadToken = json.optString("uptoken");
					String fileName = json.optString("fileName");
					String key = json.optString("key");
					// Missing fields arrive as empty strings, because optString without a fallback
					// returns "" for an absent key.
					listener.onResult(uploadToken, fileName, key, type, 0, 0);
					break;
				default:
					listener.onMessage("请求失败，请稍后再试...", 0, type);
					break;
				}
			} else {
				// result defaults to 0 when absent, so getErrorMessage receives 0 in that case.
				handleError(json.optInt("result"), json.optString("msg", ""));
			}
		} catch (Exception e) {
			listener.onMessage("请求失败，请稍后再试...", 0, type);
		}
	}

	@Override
	public void onError(String error) {
		listener.onMessage(error, 0, type);
	}
}
