/*
 * Shows a web page passed in by intent extras in a WebView, with back, forward and refresh buttons
 * and the back key walking the page history. initWebView sets up the title and browser settings
 * and loads the URL only when the network is available. handleNavigation maps a numeric target
 * type and id to another screen, and openTarget exposes it to helper classes such as the page
 * client. In share mode, onCreate also prepares the original address by removing the current
 * user's uid query.
 */
package os.imlianlian.telbezo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.Timer;

import com.telbezo.net.callback.ResponseListener;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class GeneralWebViewActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
  ImageButton backButton;
  ImageButton nextButton;
  WebView webView;
  /**
   * Toast text shown when the device has no network, set in onCreate before initWebView uses it.
   */
  String networkErrorMsg;
  String url;
  String title;
  Handler handler;
  private boolean shareMode;
  private String originalUrl;
  private ImageButton refreshButton;

  private void initHandler() {
    this.handler = new WebHandler(this);
  }

  /**
   * Each type code opens a fixed screen: 10 the main screen with the skip order, 11 the
   * joined-lottery list, 12 and 13 a lottery detail with type 4 or 1, 14 another user's profile
   * with the id as a string, and 50 a VIEW intent; any other code is ignored.
   */
  private void handleNavigation(int type, int id) {
    switch (type) {
      case 10:
        Intent jumpIntent = new Intent(this, MainActivity.class);
        jumpIntent.putExtra("order", "skip");
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(jumpIntent);
        return;
      case 11:
        startActivity(new Intent(this, LotteryJoinedActivity.class));
        return;
      case 12:
        Intent intent = new Intent(this, LotteryDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", 4);
        startActivity(intent);
        return;
      case 13:
        Intent intent2 = new Intent(this, LotteryDetailActivity.class);
        intent2.putExtra("id", id);
        intent2.putExtra("type", 1);
        startActivity(intent2);
        return;
      case 14:
        Intent userInfoIntent = new Intent(this, UserInfoOtherActivity.class);
        userInfoIntent.putExtra("info", id + "");
        startActivity(userInfoIntent);
        return;
      case 50:
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
        return;
      default:
        return;
    }
  }

  // Lets the package's helper classes reach the private navigation handler
  static void openTarget(GeneralWebViewActivity activity, int type, int id) {
    activity.handleNavigation(type, id);
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private void initWebView() {
    initTitleViews();
    this.titleLeftText.setOnClickListener(this);
    this.titleLeftText.setText("   ");
    this.titleRightText.setVisibility(View.GONE);
    this.backButton = (ImageButton) findViewById(R.id.web_back);
    this.nextButton = (ImageButton) findViewById(R.id.web_next);
    // Both history buttons start disabled because a fresh WebView has no history yet.
    this.backButton.setEnabled(false);
    this.nextButton.setEnabled(false);
    this.refreshButton = (ImageButton) findViewById(R.id.web_refresh);
    this.refreshButton.setOnClickListener(this);
    this.webView = (WebView) findViewById(R.id.webview);
    this.backButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setUseWideViewPort(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setLoadWithOverviewMode(true);
    // The page is always fetched from the network and never served from the WebView cache.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.progressBar.setVisibility(View.VISIBLE);
    this.webView.setWebViewClient(new WebPageClient(this));
    this.webView.setDownloadListener(new WebDownloadListener(this));
    this.titleText.setText(this.title == null ? "" : this.title);
    // With no network the page is not loaded at all and the progress bar is hidden; a null URL
    // also leaves the view blank.
    if (!CommonUtil.isNetworkAvailable(this)) {
      this.progressBar.setVisibility(View.GONE);
      TelbeZoApplication.getInstance().showToast(this.networkErrorMsg);
    } else if (this.url != null) {
      this.webView.loadUrl(this.url);
    }
  }

  @Override
  public void onResult(Object result, Object otherMsg, Object other2Msg, int action, int page, int status) {
  }

  @Override
  public void onMessage(String error, int code, int action) {
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean callSuper = false;
    // Only the press-down of the back key is taken over; every other event, including the key
    // release, goes to the default dispatch.
    if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
      callSuper = super.dispatchKeyEvent(event);
    } else if (this.webView.canGoBack()) {
      this.progressBar.setVisibility(View.VISIBLE);
      this.webView.goBack();
    } else {
      finish();
    }
    return callSuper;
  }

  @Override
  public void finish() {
    ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    super.finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_left_tv:
        // The title back arrow steps back through the page history first and closes the screen
        // only when there is no page to go back to.
        if (this.webView.canGoBack()) {
          this.progressBar.setVisibility(View.VISIBLE);
          this.webView.goBack();
          return;
        }
        finish();
        return;
      case R.id.web_back:
        if (this.webView.canGoBack()) {
          this.progressBar.setVisibility(View.VISIBLE);
          this.webView.goBack();
          return;
        }
        return;
      case R.id.web_refresh:
        // Refresh reloads the starting URL from the intent, not the page the user is on now.
        if (!CommonUtil.isNetworkAvailable(this)) {
          this.progressBar.setVisibility(View.GONE);
          TelbeZoApplication.getInstance().showToast(this.networkErrorMsg);
          return;
        } else if (this.url != null) {
          this.progressBar.setVisibility(View.VISIBLE);
          this.webView.loadUrl(this.url);
          return;
        } else {
          return;
        }
      case R.id.web_next:
        if (this.webView.canGoForward()) {
          this.progressBar.setVisibility(View.VISIBLE);
          this.webView.goForward();
          return;
        }
        return;
      default:
        return;
    }
  }

  @Override
  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_general_webview);
    this.shareMode = getIntent().getBooleanExtra("share", false);
    this.url = getIntent().getStringExtra("url");
    this.title = getIntent().getStringExtra("name");
    this.originalUrl = getIntent().getStringExtra("url_org");
    this.networkErrorMsg = "当前网络不可用";
    initWebView();
    initHandler();
    // The share button gets its click listener and icon but starts hidden.
    this.titleRightButton.setOnClickListener(this);
    this.titleRightButton.setImageResource(R.drawable.ic_title_share);
    this.titleRightButton.setVisibility(View.GONE);
    // Strip the current user's id from the shared address
    if (this.shareMode && CommonUtil.isNotEmpty(this.originalUrl) && this.originalUrl.endsWith("?uid=" + getUid())) {
      this.originalUrl = this.originalUrl.replace("?uid=" + getUid(), "");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.webView != null) {
      // Turns zoom controls back on, hides the view, and runs ZoomHideTask once the zoom-controls
      // timeout has passed.
      this.webView.getSettings().setBuiltInZoomControls(true);
      this.webView.setVisibility(View.GONE);
      new Timer().schedule(new ZoomHideTask(this), ViewConfiguration.getZoomControlsTimeout());
    }
  }
}
