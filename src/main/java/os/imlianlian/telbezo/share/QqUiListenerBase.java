/*
 * Base IUiListener for QQ callbacks: onComplete casts the SDK response to JSONObject and passes it
 * to onJsonComplete, and onError unpacks the UiError's code and message into onErrorDetail. Cancel
 * does nothing. Subclasses override the two hooks, which are empty by default.
 */
package os.imlianlian.telbezo.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUiListenerBase implements IUiListener{
  final QqShareHelper helper;
  
  QqUiListenerBase(QqShareHelper helper) {
    this.helper = helper;
  }
  
  protected void onJsonComplete(JSONObject response){}
  protected void onErrorDetail(int code, String description){}
  
  @Override
  public void onCancel() {
    //第三方调用取消分享
  }
  
  @Override
  public void onComplete(Object response) { 
    onJsonComplete((JSONObject) response);
  }
  
  @Override
  public void onError(UiError e) { 
    // 第三方调用分享失败  
    onErrorDetail(e.errorCode, e.errorMessage);
  }
  
}
