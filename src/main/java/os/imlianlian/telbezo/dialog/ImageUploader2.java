/*
 * Uploads a file in two steps. upload stores the file and callback and asks
 * UploadMediaTokenOperation for a token as request 10010. The reply comes back to onResult, which
 * keeps the token and key and passes the file to Uploader.put. A failed token request reaches the
 * caller's listener through onMessage with type 0. Because file and callback are held in fields,
 * call upload again only after the previous token reply has arrived; otherwise the earlier reply
 * uploads the newer file.
 */
package os.imlianlian.telbezo.dialog;

import android.content.Context;

import com.a.a.a.lottery.UploadType;
import com.app.client.core.prefs.UserPrefs;
import com.qiniu.upload.Uploader;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.UploadMediaTokenOperation;

import java.io.File;
import java.util.HashMap;

/**
 * 七牛上传：先向服务器(qiniu.getToken)取上传token和key，再通过七牛SDK上传文件。
 * 取token失败时通知调用者 onMessage(信息, 错误码, 0)，上传结果交给七牛回调。
 */
public class ImageUploader2 implements ResponseListener {
	private Context context;
	private ResponseListener notify;
	private UploadType uploadType;
	/**
	 * Filled by setExtraParams and sent with every later put.
	 */
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	private String uploadToken;
	private String uploadKey;
	private File file;
	private com.qiniu.a.d callback;

	public ImageUploader2(Context context, ResponseListener notify, UploadType uploadType) {
		this.context = context;
		this.notify = notify;
		this.uploadType = uploadType;
	}

	public void upload(File file, com.qiniu.a.d callback) {
		this.file = file;
		this.callback = callback;
		new UploadMediaTokenOperation(context, this, 10010).requestToken(uploadType,
				UserPrefs.getUserString(context, "Uid"));
	}

	public void setUploadType(UploadType uploadType) {
		this.uploadType = uploadType;
	}

	public void setExtraParams(HashMap<String, String> extraParams) {
		// Adds to the stored map rather than replacing it, so keys from earlier calls stay unless
		// a new value overwrites them.
		this.extraParams.putAll(extraParams);
	}

	/**
	 * @return 是否不必重试：没有连接(0)或客户端错误，服务器错误(5xx)可重试
	 */
	public boolean isFatalError(int httpCode) {
		// Example: 0 or 404 give true, while 503 gives false.
		return httpCode < 500;
	}

	public String getUploadToken() {
		return uploadToken;
	}

	public String getUploadKey() {
		return uploadKey;
	}

	@Override
	public void onResult(Object token, Object fileName, Object key, int type, int page, int result) {
		// The token and key are kept so the getters can return them once the upload has started.
		uploadToken = (String) token;
		uploadKey = (String) key;
		new Uploader().put(file, uploadKey, uploadToken, extraParams, callback);
	}

	@Override
	public void onMessage(String message, int result, int type) {
		notify.onMessage(message, result, 0);
	}
}
