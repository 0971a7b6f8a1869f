/*
 * Shows the credits mall in a JavaScript-enabled WebView that keeps every link inside itself. The
 * title bar's left text closes the screen, and its right text, 刷新, reloads the page.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * The credits mall: a web page at the login reply's duibaUrl ("url" extra).
 */
public class CreditActivity extends BaseActivity implements View.OnClickListener {

	/** Set by whoever hosts the mall to hear of page updates and credit data; may stay unset. */
	public static CreditWebViewCallback webViewCallback;

	WebView webView;
	String token, signature, timestamp, nonce;

	/**
	 * Reloads the page. CreditReloadRunnable is posted only when a callback has been set, so it
	 * runs after the view's queued work.
	 */
	final void reloadPage() {
		webView.reload();
		if (webViewCallback != null) {
			webView.post(new CreditReloadRunnable(this));
		}
	}

	/**
	 * Shows the page's title as the screen title.
	 */
	final void updateTitle(WebView view, String title) {
		titleText.setText(title);
	}

	/**
	 * Loads every url in this WebView and returns true, so no link leaves it for another app or
	 * browser.
	 */
	final boolean handleUrlOverride(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == os.imlianlian.telbezo.R.id.title_left_tv) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(os.imlianlian.telbezo.R.layout.activity_credit);
		initTitleViews();
		titleLeftText.setOnClickListener(this);
		titleRightText.setText("刷新");
		titleRightText.setOnClickListener(new CreditRefreshClickListener(this));
		webView = (WebView) findViewById(os.imlianlian.telbezo.R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CreditWebViewClient(this));
		webView.setWebChromeClient(new CreditWebChromeClient(this));
		// Loads the url from the url extra, once, when the screen is created.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
