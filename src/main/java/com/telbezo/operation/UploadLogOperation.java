/*
 * Posts log parameters as encrypted JSON to the log-upload command. Both callbacks are empty, so
 * the reply and any network error are never read or reported.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.a.a.a.crypto.JniStringEncryptor;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传七牛日志
 */
public class UploadLogOperation extends BaseOperation implements ResponseCallback {

	public HttpRequest httpRequest = null;
	Context context;

	public UploadLogOperation(Context context) {
		this.context = context;
		httpRequest = new HttpRequest("https://api.shop.example/call.do?cmd=qiniu.uplog",
				this, context);
	}

	/**
	 * The response stream is left unread, and no result reaches any caller.
	 */
	@Override
	public void onStream(InputStream response) {
	}

	@Override
	public void onError(String error) {
	}

	/**
	 * 上传日志到七牛服务器
	 * 
	 * @param params
	 *            日志参数
	 */
	public void uploadLog(HashMap<String, Object> params) {
		byte[] data = null;
		try {
			JSONObject json = new JSONObject();
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value != null) {
					// Null values are left out of the JSON.
					json.put(key, value);
				}
			}
			Log.i("QiniuUploadLog", json.toString());
			// If building or encrypting fails, data stays null and the request still goes out with
			// that body.
			data = JniStringEncryptor.encrypt(json.toString()).getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(data);
		httpRequest.execute();
	}
}
