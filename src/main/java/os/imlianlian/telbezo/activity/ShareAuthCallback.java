/*
 * Turns each share outcome into a message on the share screen's shareHandler, so the screen reacts
 * on that handler's thread.
 */
package os.imlianlian.telbezo.activity;

import os.imlianlian.telbezo.share.ShareCallback;

/**
 * Hands a share's outcome to the share screen's handler: -2 done, -3 failed or cancelled, 4 the
 * Weibo token has expired.
 */
class ShareAuthCallback extends ShareCallback {
	final CommShareActivity activity;

	ShareAuthCallback(CommShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.shareHandler.sendEmptyMessage(-2);
	}

	@Override
	public void onFailure(String error) {
		activity.shareHandler.sendMessage(activity.shareHandler.obtainMessage(-3, error));
	}

	@Override
	public void onErrorCode(int code) {
		// Every code maps to 4; the code's value is not passed on.
		activity.shareHandler.sendEmptyMessage(4);
	}

	@Override
	public void onCancel() {
		// A cancel reuses the failure message -3, with "取消分享" as its text.
		activity.shareHandler.sendMessage(activity.shareHandler.obtainMessage(-3, "取消分享"));
	}
}
