package os.imlianlian.telbezo.activity;

import com.tencent.android.tpush.XGIOperateCallback;

class MainPushCallback implements XGIOperateCallback {
	MainPushCallback(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onFail(Object arg0, int errCode, String msg) {
		activity.pendingMessage.obj = "+++ register push fail. token:" + arg0 + ", errCode:" + errCode + ",msg:"
				+ msg;
		activity.pendingMessage.sendToTarget();
	}

	@Override
	public void onSuccess(Object arg0, int arg1) {
		activity.pendingMessage.obj = "+++ register push sucess. token:" + arg0;
		activity.pendingMessage.sendToTarget();
	}

}
