/*
 * Fetches and adds wishes, and converts the JSON replies into ResponseListener calls. The type
 * code selects the command URL in the constructor and the branch in onStream. sendPagedRequest
 * encrypts the parameters, remembers the page and starts the single HttpRequest.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.a.a.a.lottery.Notice;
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
 * wish.add wish.gets
 *
 */
public class WishOperation extends BaseOperation implements ResponseCallback{
	Context context;
	private ResponseListener callback;
    private int type;
    public HttpRequest httpRequest=null;
    private int page;
    private String url="";
    /**
     * 构造函数
     * @param context
     * @param callback
     */
    public WishOperation(Context context, ResponseListener callback,int type) {
        this.context = context;
        this.callback=callback;
        this.type=type;
        url="";
        // Any other type keeps an empty URL. If a network is available, opening the connection
        // then fails and the listener gets the generic failure text.
        switch (type) {
        case 1713:
        	url="http://server.example/call.do?cmd=wish.gets";
        	break;
        case 1714:
        	url="http://server.example/call.do?cmd=wish.add";
        	break;
        default:
            break;
        }
        httpRequest=new HttpRequest(url, this,context);
    }
    private void handleError(int error, String msg){
		if(msg==null||msg.equals("")||msg.equals("null")){
			callback.onMessage(getErrorMessage(error),error,type);
		}else{
			callback.onMessage(msg,error,type);
		}
    }
    
    /**
     * Reads the plural results key. A missing array gives an empty list, which is reported with
     * the stored page.
     */
    private void handleWishList(JSONObject jObject){
    	List<Notice> wishs =new ArrayList<Notice>();
    	if(StringUtils.isNotEmpty(jObject.optString("results",""))){
    		JSONArray jArray=jObject.optJSONArray("results");
    		for(int i=0;i<jArray.length();i++){
    			Notice item=new Notice();
    			item.fromJson(jArray.optJSONObject(i));
    			wishs.add(item);
    		}
    	}
    	callback.onResult(wishs,null,null,type,page,0);
    }

    @Override
    public void onStream(InputStream inputStream) {
        try {
        	String jsonStr = StreamTextReader.readText(inputStream);
            Log.v("WishOperation", "type"+type+"--------"+jsonStr);
            JSONObject jObject = new JSONObject(jsonStr);
			if (jObject.getBoolean("state")) {
				switch (type) {
				case 1713:
					handleWishList(jObject);
					break;
				case 1714:
					// A successful add carries no data, only an empty string and the page.
					callback.onResult("", null, null,type,page,0);
					break;
				default:
					callback.onMessage("请求错误",0,type);
					break;
				}
			} else {
				// Codes other than 725 go to handleError, where an empty or "null" msg becomes the
				// inherited getErrorMessage text.
				int result=jObject.optInt("result",0);
				// 725: the whole response text is handed to the listener
				if(result==725){
					callback.onMessage(jsonStr,result,type);
				}else{
					handleError(result, jObject.optString("msg",""));
				}
			}
        } catch (Exception e) {
        	callback.onMessage("请求失败，请稍后再试...",0,type);
        }
    }
 
    @Override
    public void onError(String error) {
    	callback.onMessage(error,0,type);
    }
    /**
     * Null-valued entries are dropped and keys must be Strings. If building or encrypting fails,
     * body stays null and the request still runs with no body.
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
			Log.i("WishOperation", jsonObject.toString());		
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setBody(body);
		httpRequest.execute();
	}

}
