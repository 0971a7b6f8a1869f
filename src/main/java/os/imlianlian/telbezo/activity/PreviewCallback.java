/*
 * Each upload gets its own instance holding that photo's index; a success writes the returned url
 * into both lists and counts it, a failure only posts an error message.
 */
package os.imlianlian.telbezo.activity;

import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.CommonUtil;

/**
 * One uploaded photo of a show, kept at its place among the picked photos; the show is sent once
 * every photo is up.
 */
class PreviewCallback extends com.qiniu.a.d {
	final ShowPublishActivity activity;
	private final int index;

	PreviewCallback(ShowPublishActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void a(Exception ex) {
		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(100000, "图片上传失败"));
	}

	@Override
	public void a(JSONObject response) {
		String url = CommonUtil.removeBackslash(response.optString("url", null));
		synchronized (activity) {
			// Pads both lists with nulls so set() works when a later photo finishes first, e.g.
			// index 2 arriving first grows both lists to size 3.
			while (activity.photoUrls.size() <= index) {
				activity.photoUrls.add(null);
				activity.selectedPhotoUrls.add(null);
			}
			activity.photoUrls.set(index, url);
			activity.selectedPhotoUrls.set(index, url);
			activity.loadIndex++;
			// Only the callback that brings loadIndex up to the photo count submits; a failed
			// upload is never counted, so the count is then not reached.
			if (activity.loadIndex == activity.imageAdapter.getImageCount()) {
				activity.submitTalk();
			}
		}
	}
}
