/*
 * Receives the outcome of the feedback image upload. On success, the returned URL, with its
 * backslashes removed, is submitted with the feedback. On failure, an error is posted to the
 * activity's handler and, when enough details are available, also reported.
 */
package os.imlianlian.telbezo.activity;

import android.os.Message;

import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.ErrorReporter;

class FeedbackImageUploadCallback extends com.qiniu.a.d {
	final FeedbackAddActivity activity;
	FeedbackImageUploadCallback(FeedbackAddActivity activity) { this.activity = activity; }
	// upload failed
	@Override public void a(Exception ex) {
		activity.hideLoading();
		Message msg = new Message();
		msg.what = 100000;
		msg.obj = "图片上传失败";
		// The failure goes through the activity's handler as code 100000, so it is shown like any other error.
		activity.handler.sendMessage(msg);
		
		String info = ex.getMessage();
		// The report is sent only when the exception has a message and the uploader exists with
		// both a non-empty token and a non-empty key.
		if (CommonUtil.isNotEmpty(info) && activity.imageChooser.getUploader() != null
				&& CommonUtil.isNotEmpty(activity.imageChooser.getUploader().getUploadToken()) && CommonUtil.isNotEmpty(activity.imageChooser.getUploader().getUploadKey())) {
			new ErrorReporter(activity, activity.imageChooser.getUploader().getUploadKey(), activity.imageChooser.getUploader().getUploadToken(), info).report();
		}
	}
	// upload succeeded
	@Override public void a(JSONObject response) {
		// optString with a null fallback leaves pictureUrl null when the response has no url, and
		// submitFeedback still runs with that value.
		activity.pictureUrl = response.optString("url", null);
		activity.pictureUrl = CommonUtil.removeBackslash(activity.pictureUrl);
		activity.submitFeedback(activity.pictureUrl);
	}
}
