/*
 * Message 1 destroys the web screen's WebView on this handler's thread; other messages, or a null
 * webView, do nothing.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

// 页面关闭后在主线程释放WebView
class WebHandler extends Handler {
	final GeneralWebViewActivity activity;

	WebHandler(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && activity.webView != null) {
			activity.webView.destroy();
		}
	}
}
