/*
 * Lists feedback, submits feedback and replies, lists replies and submits a satisfaction rating.
 * The constructor's type chooses the endpoint and how onStream reads a successful reply. Each
 * public method builds and encrypts a JSON body, stores whatever onStream will need (the page, or
 * the offset and satisfy values) and executes the request. HttpRequest then calls onStream or
 * onError. The method called must match the type, because the reply is parsed by type and not by
 * request. Results reach the listener as raw Lists of Feedback, plus the original feedback on the
 * first reply page.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.lottery.Feedback;

public class FeedbackOperation extends BaseOperation implements ResponseCallback{
	Context context;
	private ResponseListener callback;
	private int type;
	/**
	 * Page of the last list request. It is echoed in onResult for types 1501, 1503 and 1504, and
	 * decides whether type 1504 parses the original feedback.
	 */
	private int page;
	/**
	 * Both are stored by submitSatisfy and returned unchanged in onResult's last two slots for
	 * type 1505.
	 */
	private int satisfy;
	private int offset;

	public HttpRequest request = null;

	public FeedbackOperation(Context context, ResponseListener callback, int type) {
		this.context = context;
		this.callback = callback;
		this.type = type;
		String url = null;
		switch (type) {
		case 1501:
			url = "http://api.example/call.do?cmd=service.getFeedbackList";
			break;
		case 1502:
			url = "http://api.example/call.do?cmd=service.submitFeedback";
			break;
		case 1503:
			url = "http://api.example/call.do?cmd=service.submitReply";
			break;
		case 1504:
			url = "http://api.example/call.do?cmd=service.getReplyList";
			break;
		case 1505:
			url = "http://api.example/call.do?cmd=service.submitSatisfy";
			break;
		default:
			break;
		}
		// An unknown type falls back to the bare command endpoint, unlike CategoryOperation, which
		// uses an empty url.
		if(url == null)
			url = "http://api.example/call.do?cmd="; 
		request = new HttpRequest(url,this, context);
	}
	
	private void handleError(int result, String msg) {
		if (msg == null || msg.equals("") || msg.equals("null")) {
			callback.onMessage(getErrorMessage(result), result, type);
		} else {
			callback.onMessage(msg, result, type);
		}
	}
	
	public void submitFeedback(Feedback feedback){
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", feedback.getUid()); 
			jsonObj.put("type", feedback.getType()); 
			// The filename key is sent only when getImgUrl2 is non-null, so text-only feedback
			// omits it.
			if(feedback.getImgUrl2() != null)
				jsonObj.put("filename", feedback.getImgUrl2()); 
			jsonObj.put("content", feedback.getContent()); 
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes(); 
		}catch (Exception e) { 
		}
		request.setBody(data);
		request.execute();
	}
	
	public void submitReply(Feedback feedback,int feedbackId){
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", feedback.getUid()); 
			jsonObj.put("feedbackId", feedbackId); 
			jsonObj.put("reply_content", feedback.getContent()); 
			if(feedback.getImgUrl2() != null)
				jsonObj.put("filename", feedback.getImgUrl2()); 
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes(); 
		}catch (Exception e) { 
		}
		request.setBody(data);
		request.execute();
	}

	@Override
	public void onStream(InputStream response) {
		try {
			String responseText = StreamTextReader.readText(response);
			Log.v("FeedbackOperation", responseText);
			JSONObject data = new JSONObject(responseText);
			if(data.getBoolean("state")){
				switch (type) {
				case 1501:{ 
					List feedbackList = new ArrayList();
					// On success the result key holds the list as JSON text, which is reparsed
					// here. A missing key gives an empty list.
					if (!StringUtils.isEmpty(data.optString("result"))){
						JSONArray list = new JSONArray(data
								.optString("result"));
						int count = list.length();
						for (int i = 0; i < count; i++) {
							JSONObject object = list.getJSONObject(i);
							Feedback feedback = new Feedback();
							feedback.fromJson(object);
							feedbackList.add(feedback);
						}
					}
					callback.onResult(feedbackList, null, null, type, page, 0);
				}
					break;
				case 1502: 
					// Submission reports 0 as its page because submitFeedback never sets one.
					callback.onResult(null, null, null, type, 0, 0);
					break;
				case 1503: 
					callback.onResult(null, null, null, type, page, 0);
					break;
				case 1504:{ 
					Feedback feedback = null;
					// the first page also carries the feedback itself
					if(page == 1){
						try{
						// A missing or malformed feedback object is swallowed and reported as
						// null, so the replies are still delivered.
						JSONObject object = new JSONObject(data
								.optString("feedback"));
						feedback = new Feedback();
						feedback.fromJson(object);
						}catch (Exception e) {
							feedback = null;
						}
					}
					String reply = data.optString("result");
					List feedbackList = new ArrayList();
					if (StringUtils.isNotEmpty(reply)){
						JSONArray list = new JSONArray(data
								.optString("result"));
						int count = list.length();
						for (int i = 0; i < count; i++) {
							JSONObject object = list.getJSONObject(i);
							Feedback replyItem = new Feedback();
							// Replies use the reply parser, so each item is a Feedback built from
							// reply fields.
							replyItem.fromReplyJson(object);
							feedbackList.add(replyItem);
						}
					}
					// Example: page 2 with three replies delivers a three-item list, a null
					// feedback and page 2.
					callback.onResult(feedbackList, feedback, null, type, page, 0);
				}
					break;
				case 1505:
					// The offset and satisfy values are not read from the reply. They are the ones
					// saved by the last submitSatisfy call.
					callback.onResult(null, null, null, type, offset, satisfy);
					break;
				default:
					callback.onMessage("请求错误", 0, type);
					break;
				}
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
	
	public void getFeedbackList(String uid,int page) { 
		this.page = page;
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("pageIndex", page); 
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes();

		}catch (Exception e) {
		}
		request.setBody(data);
		request.execute();
	}
	
	public void getReplyList(String uid,int feedbackId,int page){
		this.page = page;
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("feedbackId", feedbackId); 
			jsonObj.put("pageIndex", page); 
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes();

		}catch (Exception e) {
		}
		request.setBody(data);
		request.execute();
	}
	
	/**
	 * The feedback id is sent under the key id, not feedbackId as in the other requests.
	 */
	public void submitSatisfy(String uid,int satisfy,int feedbackId,int offset){
		this.satisfy = satisfy;
		this.offset = offset;
		byte[] data = null;
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);  
			jsonObj.put("id", feedbackId);
			jsonObj.put("satisfy", satisfy);
			data = JniStringEncryptor.encrypt(jsonObj.toString()).getBytes();

		}catch (Exception e) {
		}
		request.setBody(data);
		request.execute();
	}
}
