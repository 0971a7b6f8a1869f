/*
 * Posts a parameter map through CallOperation without waiting for the outcome. It registers itself
 * as the listener, but both callbacks are empty, so results and messages are discarded.
 */
package os.imlianlian.telbezo.dialog;

import android.content.Context;

import java.util.HashMap;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.CallOperation;

public class RequestSender implements ResponseListener {

	@SuppressWarnings("rawtypes")
	public void sendRequest(HashMap params, Context context, String url, int type) {
		CallOperation op = new CallOperation(context, this, type, url);
		op.postParams(params);
	}

	@Override
	public void onResult(Object common, Object extra, Object token, int type,
			int page, int result) {
	}

	@Override
	public void onMessage(String message, int result, int type) {
	}
}
