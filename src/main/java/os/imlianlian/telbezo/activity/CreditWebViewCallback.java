/*
 * Receiver that is told of credit page updates and of token, signature, timestamp and nonce data.
 */
package os.imlianlian.telbezo.activity;

import android.webkit.WebView;

public interface CreditWebViewCallback {
	public void onPageUpdated(WebView webView, String url);
	public void onCreditDataReceived(WebView webView, String token, String signature, String timestamp, String nonce);
}
