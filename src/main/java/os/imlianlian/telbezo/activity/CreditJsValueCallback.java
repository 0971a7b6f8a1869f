/*
 * Adapts WebView's ValueCallback for the credit page: each received value is cast to String and
 * passed to handleValue, whose body is empty.
 */
package os.imlianlian.telbezo.activity;

import android.webkit.ValueCallback;

class CreditJsValueCallback implements ValueCallback {
	final CreditActivity activity;
	CreditJsValueCallback(CreditActivity activity) { this.activity = activity; }
	@Override public void onReceiveValue(Object value) { handleValue((String) value); }
	// the returned value is ignored
	public void handleValue(String value) {}
}
