/*
 * Applies the publish screen's background results on the handler's thread: saved images lead to
 * upload, a save failure ends with a toast, a published show notifies listeners and closes with
 * RESULT_OK, and 100000 toasts obj's text. Each ending branch hides the loading indicator first.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class PublishHandlerCallback extends Handler {
	final ShowPublishActivity activity;

	PublishHandlerCallback(ShowPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100077: // every picked image is saved: upload them
			activity.loadAllPreviews();
			break;
		case 100088:
			activity.hideLoading();
			TelbeZoApplication.getInstance().showToast("图片保存失败");
			break;
		case 1600: {
			// published: the lists of wins, shows and the picker hear of it
			activity.hideLoading();
			// The first broadcast carries lotteryId under "info"; the second carries no extras.
			Intent shown = new Intent("com.imlianlian.telbezo.show.success");
			shown.putExtra("info", activity.lotteryId);
			activity.sendBroadcast(shown);
			activity.sendBroadcast(new Intent("ACTION_PUBLISH_TALK_SUCCESS"));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		}
		case 100000:
			activity.hideLoading();
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
