/*
 * Reports the outcome of push registration. It fills the activity's pending message with text
 * describing success or failure, including the token and, on failure, the error code and message,
 * and sends it to its handler.
 */
package os.imlianlian.telbezo.activity;

import com.tencent.android.tpush.XGIOperateCallback;

class MainPushCallback implements XGIOperateCallback {
	MainPushCallback(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onFail(Object data, int errCode, String msg) {
		activity.pendingMessage.obj = "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:"
				+ msg;
		// sendToTarget needs pendingMessage to already have a target handler when this callback
		// runs.
		activity.pendingMessage.sendToTarget();
	}

	@Override
	public void onSuccess(Object data, int flag) {
		activity.pendingMessage.obj = "+++ register push sucess. token:" + data;
		activity.pendingMessage.sendToTarget();
	}

}
