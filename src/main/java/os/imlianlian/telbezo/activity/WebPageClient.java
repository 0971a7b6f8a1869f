/*
 * Mirrors page loading in the web screen's controls: the progress bar shows from page start until
 * finish or error, and the back and forward buttons follow the WebView's history once a page
 * finishes.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import os.imlianlian.telbezo.app.TelbeZoApplication;

// 网页加载状态：进度条、前进后退按钮、标题
class WebPageClient extends WebViewClient {
	final GeneralWebViewActivity activity;

	WebPageClient(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
		activity.backButton.setEnabled(view.canGoBack());
		activity.nextButton.setEnabled(view.canGoForward());
		// A title handed to the screen wins; only a null or empty one lets the page's own title
		// show, e.g. title "" shows the page title.
		if (activity.title == null || activity.title.length() == 0) {
			activity.titleText.setText(view.getTitle());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.progressBar.setVisibility(View.GONE);
		TelbeZoApplication.getInstance().showToast(activity.networkErrorMsg);
	}
}
