package os.imlianlian.telbezo.activity;

import android.os.Message;

import org.json.JSONObject;

/**
 * Upload callback for FeedbackAddActivity. Its results are sent through the activity's handler or
 * submitted directly.
 */
class ImageUploadCallback extends com.qiniu.a.d {
	final FeedbackAddActivity activity;

	ImageUploadCallback(FeedbackAddActivity feedbackAddActivity) {
		this.activity = feedbackAddActivity;
	}

	@Override
	public void a(Exception exception) {
		// A failure is posted as an error message with what = 100000 and the failure text.
		Message message = new Message();
		message.what = 100000;
		message.obj = "图片上传失败";
		activity.handler.sendMessage(message);
	}

	@Override
	public void a(final JSONObject json) {
		// If the response has no "url", pictureUrl is set to null and submitReply still runs.
		activity.pictureUrl = json.optString("url",
				null);
		activity.submitReply();

	}
}
