package os.imlianlian.telbezo.activity;

import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.CommonUtil;

/**
 * One uploaded photo of a show; the show is sent once every photo is up.
 */
class PreviewCallback extends com.qiniu.a.d {
	final ShowPublishActivity activity;

	PreviewCallback(ShowPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Exception ex) {
		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(100000, "图片上传失败"));
	}

	@Override
	public void a(JSONObject response) {
		String url = CommonUtil.removeBackslash(response.optString("url", null));
		synchronized (activity) {
			activity.photoUrls.add(url);
			activity.selectedPhotoUrls.add(url);
			activity.loadIndex++;
			if (activity.loadIndex == activity.imageAdapter.getImageCount()) {
				activity.submitTalk();
			}
		}
	}
}
