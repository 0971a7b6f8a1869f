/*
 * Turns the JSON the QQ SDK returns after login into an AuthResult and hands it to the helper's
 * resultSink with the tag 25. SDK errors are only printed, and a cancel does nothing.
 */
package os.imlianlian.telbezo.share;

import org.json.JSONObject;

import os.android.auth.AuthResult;
import os.imlianlian.telbezo.dialog.CommonUtil;

/**
 * 处理QQ登录返回
 *
 */
class QqLoginListener extends QqUiListenerBase {
  
  QqLoginListener(QqShareHelper helper) {
    super(helper);
  }
  
  @Override
  protected void onErrorDetail(int code, String description) {
    System.out.println( code + ": " + description);
  }
  
  @Override
  protected void onJsonComplete(JSONObject response) {
    System.out.print(response.toString() + " --- QQ login result");
    // access_token and openid are read with getString, so a missing key throws and the sink gets
    // null with the same tag; expires_in uses optString and may be absent.
    try {
      // 调用了登录Callback
      AuthResult result = new AuthResult();
      result.setAccessToken(response.getString("access_token"));
      result.setOpenId(response.getString("openid"));
      result.setExpiresIn(response.optString("expires_in"));
      helper.resultSink.onResult(result, null, 25);
    }catch(Exception e) {
      System.out.println( CommonUtil.stackTraceToString(e, -1));
      helper.resultSink.onResult(null, null, 25);
    }
  }
  
}
