/*
 * Sends user info, profile update and address requests, and turns the JSON replies into
 * ResponseListener calls. The constructor maps the type code to a command URL and creates one
 * HttpRequest with this object as its callback. sendRequest or sendPagedRequest then encrypts the
 * parameters and starts that request. On the worker thread, onStream branches on the same type:
 * state true yields onResult, while state false or any failure yields onMessage.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.a.a.a.lottery.UserAddress;
import com.a.a.a.lottery.UserInfo;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 
 * user.info,user.update
 *
 */
public class LoginRegistOperation extends BaseOperation implements ResponseCallback{
	Context context;
    private ResponseListener callback;
    private int type;
    public HttpRequest httpRequest=null;
    private int page;
    /**
     * 构造函数
     * @param context
     * @param callback
     */
    public LoginRegistOperation(Context context, ResponseListener callback,int type) {
        this.context = context;
        this.callback=callback;
        this.type=type;
        String url="";
        // 1101 and 1102 share a command, and so do 1103 to 1107. An unlisted type gets a URL with
        // an empty cmd, and its successful reply reaches the default branch in onStream.
        switch (type) {
        case 1100:
        	url="http://server.example/call.do?cmd=user.info";
        	break;
        	
        case 1101:
        	url="http://server.example/call.do?cmd=user.update";
        	break;
        	
        case 1102:
        	url="http://server.example/call.do?cmd=user.update";
        	break;
        	
        case 1103:
        case 1104:
        case 1105:
        case 1106:
        case 1107:
        	url="http://server.example/call.do?cmd=user.address";
        	break;
        	
        case 1200:
        	url="http://server.example/call.do?cmd=user.info";
        	break;
        default:
        	url="http://server.example/call.do?cmd=";
            break;
        }
        httpRequest=new HttpRequest(url, this,context);
    }
    /**
     * A missing message, including the literal text "null", is replaced by the inherited
     * getErrorMessage text for the code. The code is passed on either way.
     */
    private void handleError(int error, String msg){
		if(msg==null||msg.equals("")||msg.equals("null")){
			callback.onMessage(getErrorMessage(error),error,type);
		}else{
			callback.onMessage(msg,error,type);
		}
    }
    
    /**
     * Maps reply fields onto UserInfo under other names, e.g. number to amount, count to level,
     * redPackage to rank and account.jewel to score. loginKey and signUrl go out as the extra and
     * token arguments.
     */
    private void handleUserInfo(JSONObject jObject){
    	UserInfo info=new UserInfo();
    	info.setAmount(jObject.optLong("number",0));
    	info.setExtra(jObject.optString("duibaUrl", ""));
    	info.setLevel(jObject.optInt("count", 0));
    	
    	// optString only tests presence: a missing value gives "", so the nested object is read
    	// only when something is there.
    	if(StringUtils.isNotEmpty(jObject.optString("user", ""))){
    		info.fromJson(jObject.optJSONObject("user"));
    	}
    	if(StringUtils.isNotEmpty(jObject.optString("account",""))){
    		JSONObject accountJobj = jObject.optJSONObject("account");
    		info.setScore(accountJobj.optInt("jewel", 0));
    	}
    	info.setRank(jObject.optInt("redPackage", 0));
		callback.onResult(info, jObject.optString("loginKey",""), jObject.optString("signUrl",""), type,0,0);
    }
    
    /**
     * A missing result array yields an empty list, reported with the page stored by
     * sendPagedRequest.
     */
    private void handleResultList(JSONObject jObject){
    	List<UserAddress> results =new ArrayList<UserAddress>();
    	if(StringUtils.isNotEmpty(jObject.optString("result",""))){
    		JSONArray jArray=jObject.optJSONArray("result");
    		for(int i=0;i<jArray.length();i++){
    			UserAddress item=new UserAddress();
    			item.fromJson(jArray.optJSONObject(i));
    			results.add(item);
    		}
    	}
    	callback.onResult(results,null,null,type,page,0);
    }
    @Override
    public void onStream(InputStream inputStream) {
        try {
        	String jsonStr = StreamTextReader.readText(inputStream);
            Log.v("LoginRegistOperation", "type"+type);
            JSONObject jObject = new JSONObject(jsonStr);
			// getBoolean throws when state is missing, and the catch below turns that into the
			// generic failure text.
			if (jObject.getBoolean("state")) {
				switch (type) {
				case 1100:
					UserInfo userInfo=new UserInfo();
					userInfo.fromJson(jObject.optJSONObject("user"));
					callback.onResult(userInfo, jObject.optString("number",""), null,type,0,0);
					break;
					
				case 1101:
				case 1102:
					callback.onResult(null, null, null,type,0,0);
					break;
					
				case 1103:
				case 1104:
				case 1105:
				case 1106:
					// 1103 to 1106 report only the result field as a string; 1107 instead builds
					// the address list.
					callback.onResult(jObject.optString("result",""), null, null,type,0,0);
					break;
					
				case 1107:
					handleResultList(jObject);	
					break;
					
				case 1200:
					handleUserInfo(jObject);
					break;
				default:
					callback.onMessage("请求错误",0,type);
					break;
				}
			} else {
				handleError(jObject.optInt("result",0), jObject.optString("msg",""));
			}
        } catch (Exception e) {
        	callback.onMessage("请求失败，请稍后再试...",0,type);
        }
    }
 
    @Override
    public void onError(String error) {
    	// Transport errors from HttpRequest arrive here with code 0.
    	callback.onMessage(error,0,type);
    }
    /**
     * Null-valued entries are skipped and keys must be Strings. If the cast or encryption throws,
     * body stays null and the request is still sent with no body. The encrypted text becomes bytes
     * in the platform default charset.
     */
    public void sendRequest(Map map) {
		JSONObject jsonObject;
		byte[] body = null;
		try {
			jsonObject = new JSONObject();
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				Object val = map.get(key);
				if (val!=null) {
					jsonObject.put(key, val);
				}
			}
			body=JniStringEncryptor.encrypt(jsonObject.toString()).getBytes();
			Log.i("LoginRegistOperation", "type"+type);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		httpRequest.setBody(body);
		httpRequest.execute();
	}
    /**
     * Same as sendRequest, but first stores page so that a list reply can report it back.
     */
    public void sendPagedRequest(Map map,int page) {
    	this.page=page;
		JSONObject jsonObject;
		byte[] body = null;
		try {
			jsonObject = new JSONObject();
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				Object val = map.get(key);
				if (val!=null) {
					jsonObject.put(key, val);
				}
			}
			body=JniStringEncryptor.encrypt(jsonObject.toString()).getBytes();
			Log.i("LoginRegistOperation", "type"+type);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(body);
		httpRequest.execute();
	}
}
