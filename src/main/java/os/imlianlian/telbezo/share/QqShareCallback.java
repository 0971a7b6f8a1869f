/*
 * Relays QQ SDK share outcomes to an optional ShareCallback: completion becomes onSuccess, cancel
 * becomes onFailure with an empty message, and an error becomes onFailure with the SDK's message.
 */
package os.imlianlian.telbezo.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareCallback implements IUiListener {
  /**
   * May be null; each handler checks it, so a null callback drops the result.
   */
  ShareCallback callback;
  final QqShareHelper helper;

  public QqShareCallback(QqShareHelper helper, ShareCallback callback) {
    this.helper = helper;
    this.callback = callback;
  }

  @Override
  public void onCancel() {
    //第三方调用取消分享
    if (callback != null) {
      callback.onFailure("");
    }

  }

  @Override
  public void onComplete(Object info) {  
    if (callback != null) {
      callback.onSuccess();
    }
  } 

  @Override
  public void onError(UiError e) { 
    if (callback != null) {
      callback.onFailure(""+e.errorMessage);
    }

  }

}
