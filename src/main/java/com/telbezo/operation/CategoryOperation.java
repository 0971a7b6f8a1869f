/*
 * Fetches category lists, hot labels or search records. The type given to the constructor picks
 * both the endpoint and how onStream parses a successful reply. postParams stores the page,
 * encrypts the JSON body and executes the request, and onStream reports that stored page back in
 * onResult. A second postParams before the reply arrives therefore overwrites the page that reply
 * reports. Parsed lists reach the listener as raw Lists of Category or LotteryInfo objects.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.Category;
import com.a.a.a.lottery.LotteryInfo;

public class CategoryOperation extends BaseOperation implements ResponseCallback{
	Context context;
	private ResponseListener callback;
	private int type;
	/**
	 * Page passed to the last postParams call, reported back with the parsed result.
	 */
	private int page;

	
	public HttpRequest request = null;
	private String url = "";

	public CategoryOperation(Context context, ResponseListener callback, int type) {
		this.context = context;
		this.callback = callback;
		this.type = type;
		switch (type) {
		case 1711:
			url = "http://api.example/call.do?cmd=lotteryCategory.getAll";
			break;
		case 1710:
			url = "http://api.example/call.do?cmd=lottery.getHotLabel";
			break;
		case 1712:
			url = "http://api.example/call.do?cmd=lottery.searchRecord";
			break;
		default:
			// Any other type leaves url empty, and onStream answers even a successful reply with
			// an error message.
			url = "";
			break;
		}
		request = new HttpRequest(url,this, context);
	}
	
	private void handleError(int result, String msg) {
		if (msg == null || msg.equals("") || msg.equals("null")) {
			callback.onMessage(getErrorMessage(result), result, type);
		} else {
			callback.onMessage(msg, result, type);
		}
	}
	
	private void parseCategories(JSONObject data){
		List categoryList = new ArrayList();
		// A missing results key gives an empty string, so the list stays empty and an empty list
		// is still delivered.
		if (StringUtils.isNotEmpty(data.optString("results", ""))) {
			JSONArray records = data.optJSONArray("results");
			for (int i = 0; i < records.length(); i++) {
				Category category = new Category();
				JSONObject categorydata = records.optJSONObject(i);
				category.fromJson(categorydata); 
				categoryList.add(category);
			}
		}
		// Only the first two entries are compared. catIds 5,3,1 are reversed to 1,3,5, while 3,5,1
		// is left as it is.
		if(categoryList.size()>=2 && ((Category)categoryList.get(0)).getCatId()>((Category)categoryList.get(1)).getCatId()){
			Collections.reverse(categoryList);  
		}
		callback.onResult(categoryList, null, null, type, page, 0);
	}
	
	private void parseSearchRecords(JSONObject data){
		List searchRecordList = new ArrayList();
		// Same empty-results rule as parseCategories, but entries are built with the summary
		// parser and kept in server order.
		if(StringUtils.isNotEmpty(data.optString("results", ""))){
			JSONArray records = data.optJSONArray("results");
			for(int i=0;i<records.length();i++){
				LotteryInfo lottery = new LotteryInfo();
				JSONObject lottodata = records.optJSONObject(i);
				lottery.fromSummaryJson(lottodata); 
				searchRecordList.add(lottery);
			}
		}
		callback.onResult(searchRecordList, null, null, type, page, 0);
		
	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response); 
			Log.v("CategoryOperation", "type"+type+"--------"+responseText);
			JSONObject data = new JSONObject(responseText);
			if(data.getBoolean("state")){
				switch (type) {
				case 1711: 
					parseCategories(data);
					break;
				case 1710: 
					// Labels arrive as one string and are passed through unparsed, defaulting to
					// empty.
					String labels = data.optString("labels",""); 
					callback.onResult(labels, null, null, type, page, 0);
					break;
				case 1712: 
					parseSearchRecords(data);
					break;
				default:
					callback.onMessage("请求错误", 0, type);
					break;
				}
			}else{
				// If msg is also empty, a missing result gives code 0 and the generic message
				// ending in 0.
				int result = data.optInt("result", 0);
				// result 725 hands the raw response to the listener
				if(result == 725){
					callback.onMessage(responseText, result, type);
				}else{
					String msg = data.optString("msg", "");
					handleError(result, msg);
				}
			}
		} catch (Exception e) {
			// Any parse failure lands here with a fixed retry message and code 0. This includes a
			// missing state field, or a results value that is not an array, which leaves records
			// null.
			callback.onMessage("请求失败，请稍后再试...", 0, type);

		}
		
	}

	@Override
	public void onError(String error) {
		callback.onMessage(error, 0, type);
	}
	
	public void postParams(Map params,int page) { 
		this.page = page;
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			Set<String> paramKeys = params.keySet();
			for (String key : paramKeys) {
				Object obj = params.get(key);
				if (obj == null)
					continue;
				jsonObj.put(key, obj);
			}		
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes(); 
			Log.i("CategoryOperation", jsonObj.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		request.setBody(data);
		request.execute();
	}
	
}
