/*
 * Captures the upload's key, token and error text at construction. Each report call sends them
 * again under the names "key", "token" and "error" through UploadLogOperation.
 */
package os.imlianlian.telbezo.dialog;

import android.content.Context;

import java.util.HashMap;

import com.telbezo.operation.UploadLogOperation;

/**
 * Reports a failed upload (its key, token and error text) to the server's upload log.
 */
public class ErrorReporter {

	private final Context context;
	private final String key;
	private final String token;
	private final String message;

	public ErrorReporter(Context context, String key, String token, String message) {
		this.context = context;
		this.key = key;
		this.token = token;
		this.message = message;
	}

	public void report() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("token", token);
		params.put("error", message);
		new UploadLogOperation(context).uploadLog(params);
	}
}
