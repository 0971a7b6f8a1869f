/*
 * Forwards a Weibo login result to the AuthCallback of a WeiboLoginHelper with the tag 26; other
 * events keep the empty defaults.
 */
package os.imlianlian.telbezo.share;

import os.android.auth.AuthResult;

class WeiboResultForwarder extends ShareCallback{
  final WeiboLoginHelper helper;
  
  WeiboResultForwarder(WeiboLoginHelper helper) {
    this.helper = helper;
  }
  
  @Override
  public void onResult(AuthResult result) {
    helper.resultSink.onResult(result, null, 26);
  }
}
