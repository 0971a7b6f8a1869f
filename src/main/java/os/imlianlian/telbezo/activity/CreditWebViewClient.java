/*
 * Lets the credit activity decide how a URL loads by returning the result of its
 * handleUrlOverride, where true stops the WebView from loading the URL itself.
 */
package os.imlianlian.telbezo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditWebViewClient extends WebViewClient {
	final CreditActivity activity;
	CreditWebViewClient(CreditActivity activity) { this.activity = activity; }
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) { // url: 打开的网页URL
		return activity.handleUrlOverride(view, url);
	}
}
