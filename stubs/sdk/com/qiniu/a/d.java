/*
 * Stand-in for the Qiniu upload SDK's result callback (com.qiniu.a.d): the uploader
 * (com.qiniu.io.UploadTask) calls a(JSONObject) with the upload server's reply, or a(Exception), on
 * the main thread.
 */
package com.qiniu.a;

import org.json.JSONObject;

public abstract class d {

	/** The upload failed. */
	public abstract void a(Exception e);

	/** The upload succeeded; the reply of the upload server. */
	public abstract void a(JSONObject response);
}
