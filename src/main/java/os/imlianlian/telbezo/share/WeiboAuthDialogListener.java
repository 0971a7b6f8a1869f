/*
 * Receives the Weibo SSO authorization result for a WeiboShareManager and reports it through that
 * manager's current callback. On completion it rebuilds the shared static access token from the
 * returned bundle and sends an AuthResult, or null when the token is not valid. A cancel shows a
 * toast and calls onCancel, and exceptions or dialog errors only show their message as a toast.
 */
package os.imlianlian.telbezo.share;

import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import os.android.auth.AuthResult;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class WeiboAuthDialogListener implements WeiboAuthListener{
  final WeiboShareManager manager;
  
  WeiboAuthDialogListener(WeiboShareManager manager) {
    this.manager = manager;
  }
  
  public void onComplete(Bundle values) {
    String token = values.getString("access_token");
    String uid = values.getString("uid");
    String expires_in = values.getString("expires_in");
    // Stored in the manager's static field, replacing any token from an earlier login.
    WeiboShareManager.accessToken = new Oauth2AccessToken(token, expires_in);
    if (WeiboShareManager.accessToken.isSessionValid()) {
      AuthResult result = new AuthResult();
      result.setAccessToken(token);
      result.setUserId(uid);
      // The value stored is the token's getExpiresTime, not the raw expires_in string;
      // WeiboShareManager.share and isTokenValid pass such a value back into setExpiresTime.
      result.setExpiresIn(String.valueOf(WeiboShareManager.accessToken.getExpiresTime()));
      manager.callback.onResult(result);
    } else {
      manager.callback.onResult(null);
    }
    
  }
  
  public void onWeiboException(WeiboException e) {
    TelbeZoApplication.getInstance().showToast( ""
        + (e.getMessage() == null ? "" : e.getMessage()));
    
  }
  
  public void onError(WeiboDialogError e) {
    TelbeZoApplication.getInstance().showToast( ""
        + (e.getMessage() == null ? "" : e.getMessage()));
    
  }
  
  public void onCancel() {

    Log.e("AuthDialogListener", "onCancel------");
    TelbeZoApplication.getInstance().showToast( "取消授权操作。");
    manager.callback.onCancel();
    
  }
}
