package os.imlianlian.telbezo.dialog;

import android.content.Context;

import java.util.HashMap;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.CallOperation;

public class RequestSender implements ResponseListener {

	@SuppressWarnings("rawtypes")
	public void sendRequest(HashMap params, Context context, String url, int method) {
		CallOperation op = new CallOperation(context, this, method, url);
		op.postParams(params);
	}

	@Override
	public void onResult(Object request, Object response, Object extra, int errorCode,
			int rspCode, int updateInterval) {
	}

	@Override
	public void onMessage(String url, int reqCode, int index) {
	}
}
