/*
 * Every download the page starts leaves the WebView: its url goes out as an ACTION_VIEW intent,
 * and user agent, type and length are unused.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

// 下载链接交给浏览器
class WebDownloadListener implements DownloadListener {
	final GeneralWebViewActivity activity;

	WebDownloadListener(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
