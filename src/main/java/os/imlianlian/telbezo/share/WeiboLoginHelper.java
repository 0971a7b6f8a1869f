/*
 * Starts Weibo SSO login: it fetches the manager singleton with this activity, which login needs
 * as its context, and wraps itself in a WeiboResultForwarder so the result reaches resultSink.
 */
package os.imlianlian.telbezo.share;

import android.app.Activity;

import os.android.auth.AuthCallback;

public class WeiboLoginHelper{
  public Activity activity;
  AuthCallback resultSink;
  public WeiboLoginHelper(Activity activity, AuthCallback cb) {
    this.activity = activity;
    this.resultSink = cb;
  }
  
  public void login() {
    WeiboShareManager manager = WeiboShareManager.getInstance(activity);
    manager.login(new WeiboResultForwarder(this));
  }
}
