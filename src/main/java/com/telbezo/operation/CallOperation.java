/*
 * Sends one JSON request through an HttpRequest and reports the outcome to a ResponseListener,
 * tagging every callback with the type given at construction. The caller builds the body with
 * postParams or postPageJson, which encrypt it and execute the request. HttpRequest then calls
 * back onStream or onError on this object. A true state only signals success, while failures go
 * through handleError.
 */
package com.telbezo.operation;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;

public class CallOperation extends BaseOperation implements ResponseCallback{
	Context context;
	private ResponseListener callback;
	private int type;

	public HttpRequest request = null;

	public CallOperation(Context context, ResponseListener callback, int type, String url) {
		this.context = context;
		this.callback = callback;
		this.type = type;
		// A null url falls back to the bare command endpoint, with no command name appended.
		if (url == null){
			url = "http://api.example/call.do?cmd=";
		}
		request = new HttpRequest(url,this, context);
	}
	
	private void handleError(int result, String msg) {
		// The literal text null is checked because org.json's optString renders a JSON null that
		// way. In all three cases the code table in BaseOperation supplies the message.
		if (msg == null || msg.equals("") || msg.equals("null")) {
			callback.onMessage(getErrorMessage(result), result, type);
		} else {
			callback.onMessage(msg, result, type);
		}
	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			JSONObject data = new JSONObject(responseText);
			if(data.getBoolean("state")){
				// Success carries no payload, so every data slot is null and both counters are 0.
				callback.onResult(null,null,null,type, 0, 0);
			}else{
				int result = data.optInt("result", 0);
				String msg = data.optString("msg", "");
				handleError(result, msg);
			}
		} catch (Exception e) {
			callback.onMessage("请求失败，请稍后再试...", 0, type);

		}
		
	}

	@Override
	public void onError(String error) {
		callback.onMessage(error, 0, type);
	}
	
	public void postParams(HashMap object) { 
		byte[] data = null;
		try{
			JSONObject json = new JSONObject();
			Set<String> paramKeys = object.keySet();
			for (String key : paramKeys) {
				Object obj = object.get(key);
				// Null map values are skipped, so {uid="7", x=null} is sent as {"uid":"7"}.
				if (obj == null)
					continue;
				json.put(key, obj);
			}		
			data = JniStringEncryptor.encrypt(json.toString()).getBytes();

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		request.setBody(data);
		request.execute();
	}
	
	public void postPageJson(JSONArray json, String uid) { 
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid); 
			jsonObj.put("pageJson", json); 
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes();

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		request.setBody(data);
		request.execute();
	}
}
