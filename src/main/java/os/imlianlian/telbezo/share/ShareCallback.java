/*
 * Callback base whose methods are all empty, so each user overrides only the events it needs;
 * share, login and reauthorization outcomes all arrive here.
 */
package os.imlianlian.telbezo.share;

import os.android.auth.AuthResult;

/** 
 * 分享回调
 *
 */
public class ShareCallback {
    public void onSuccess() {}
    public void onFailure(String error) {}
    
    /** 三方登陆授权回调结果 */
    public void onResult(AuthResult result) {}
    
    /** 微博分享code为1，需要重新授权 */
    public void onErrorCode(int code) {  }
    
    /** 取消授权操作。 */
    public void onCancel(){
      
    }
}
