/*
 * Forwards each page title the credit web view receives to the activity's updateTitle, together
 * with the WebView that reported it.
 */
package os.imlianlian.telbezo.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditWebChromeClient extends WebChromeClient {
	final CreditActivity activity;
	CreditWebChromeClient(CreditActivity activity) { this.activity = activity; }
	@Override
	public void onReceivedTitle(WebView view, String title) { // title: 打开的网页标题
		activity.updateTitle(view, title);
	}
}
