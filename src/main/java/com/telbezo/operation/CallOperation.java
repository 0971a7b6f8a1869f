package com.telbezo.operation;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.app.client.core.listener.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.app.client.core.http.HttpRequest;
import com.app.client.core.http.ResponseCallback;

public class CallOperation extends BaseOperation implements ResponseCallback{
	Context context;
	private ResponseListener callback;
	private int type;

	public HttpRequest request = null;

	public CallOperation(Context context, ResponseListener callback, int type, String url) {
		this.context = context;
		this.callback = callback;
		// the type is only kept when the default url is used
		if (url == null){
			this.type = type;
			url = "http://api.example/call.do?cmd=";
		}
		request = new HttpRequest(url,this, context);
	}
	
	private void handleError(int result, String msg) {
		if (msg == null || msg.equals("") || msg.equals("null")) {
			callback.onFailure(getErrorMessage(result), result, type);
		} else {
			callback.onFailure(msg, result, type);
		}
	}

	@Override
	public void onResponse(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			JSONObject data = new JSONObject(responseText);
			if(data.getBoolean("state")){
				callback.onSuccess(null,null,null,type, 0, 0);
			}else{
				int result = data.optInt("result", 0);
				String msg = data.optString("msg", "");
				handleError(result, msg);
			}
		} catch (Exception e) {
			callback.onFailure("请求失败，请稍后再试...", 0, type);

		}
		
	}

	@Override
	public void onError(String error) {
		callback.onFailure(error, 0, type);
	}
	
	public void postParams(HashMap object) { 
		byte[] data = null;
		try{
			JSONObject json = new JSONObject();
			Set<String> paramKeys = object.keySet();
			for (String key : paramKeys) {
				Object obj = object.get(key);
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
