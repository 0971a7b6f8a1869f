/*
 * Reads per-page access counts from PrefsStore, sends the nonzero ones as a JSON array of {type,
 * num} objects with the user id, and clears the stored counts when the request calls back.
 * uploadLogs starts the work and onResult finishes it. Both use the same storage field, so the
 * counts are cleared only after a request was actually posted.
 */
package os.imlianlian.telbezo.dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.storage.PrefsStore;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.CallOperation;

public class AccessLogUploader implements ResponseListener {

	String uid;
	
	public AccessLogUploader(String uid) {
		this.uid = uid;
		storage = new PrefsStore(TelbeZoApplication.getInstance());
	}

	private PrefsStore storage;

	@Override
	public void onResult(Object common, Object extra, Object token, int type, int page,
			int result) {
		// The result code is not checked, so the counts are cleared whenever a result arrives.
		storage.clearPageCounts();

	}

	@Override
	public void onMessage(String message, int result, int type) {

	}

	public void uploadLogs() {
		
		// The upload time is saved before the counts are checked, so it is updated even when
		// nothing is sent.
		storage.putString(PageAccessKeys.LAST_UPLOAD_TIME, CommonUtil.getCurrentTime());
		JSONArray arr = new JSONArray();

		boolean hasLog = false;
		int len = PageAccessKeys.TYPES.length;
		for (int i = 0; i < len; i++) {
			try {
				int count = storage.getInt(PageAccessKeys.TYPES[i], 0);
				// Zero counts are skipped. If every count is zero, hasLog stays false and no
				// request is posted, so onResult never runs and nothing is cleared.
				if(count > 0){
					JSONObject obj = new JSONObject();

					obj.put("type", PageAccessKeys.TYPES[i]);
					obj.put("num", count);
					arr.put(obj);
					hasLog = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (hasLog) {
			CallOperation co = new CallOperation(TelbeZoApplication.getInstance(), this,
					1, "https://logs.example/call.do?cmd=logs.pageAccess");
			co.postPageJson(arr, getUid());
		}

	}

	public String getUid() {
		return uid;
	}

	

}
