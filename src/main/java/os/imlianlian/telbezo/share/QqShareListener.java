/*
 * Reports QQ share results to a ShareCallback that is not null-checked. A JSON completion gives
 * onSuccess, while cancel and error both give onFailure with an empty message, overriding the base
 * class's no-op handlers.
 */
package os.imlianlian.telbezo.share;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 处理QQ分享返回
 *
 */
class QqShareListener extends QqUiListenerBase {
  final ShareCallback callback;
  
  QqShareListener(QqShareHelper helper, ShareCallback callback) {
    super(helper);
    this.callback = callback;
  }
  
  @Override
  protected void onJsonComplete(JSONObject response) { 
    //第三方调用分享成功  
    callback.onSuccess();
  }
  

  @Override
  public void onCancel() {
    callback.onFailure("");
  }
  
  @Override
  public void onError(UiError e) {
    // 第三方调用分享失败
    callback.onFailure("");
  }

 
}
