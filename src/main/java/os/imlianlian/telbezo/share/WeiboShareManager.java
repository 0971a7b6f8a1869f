/*
 * Wraps the Weibo SDK for SSO login and status posting as a singleton with static state. login
 * starts SSO with a WeiboAuthDialogListener and stores the callback that listener reports to. The
 * hosting activity must forward onActivityResult so the SsoHandler can finish. share rebuilds a
 * token from a saved token and expiry, then posts either text alone or text with an image URL.
 */
package os.imlianlian.telbezo.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * 新浪微博分享管理器
 */
public class WeiboShareManager {
    
    private static Weibo  weibo;
    
    /** 建议使用在WeiboAuthDialogListener回调方法中创建  */
    static Oauth2AccessToken accessToken;
    
    /** 授权认证处理 */
    private static SsoHandler ssoHandler;
    
    /** 单例 */
    private static WeiboShareManager instance;

    private static Context context;
    
    /** 获取单例 */
    public static WeiboShareManager getInstance(Context context) {
      // Overwritten on every call, so login uses whichever context was passed last; it must be an
      // Activity, or the cast in login fails.
      WeiboShareManager.context = context;
      if (instance == null) {
            instance = new WeiboShareManager();
        }
        return instance;
    }
    
    /** 
     * 授权认证处理
     * @param requestCode 请求码
     * @param resultCode 结果代码  
     * @param data 返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until login has created the handler.
        if(ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * Each construction replaces the static Weibo object that login passes to SsoHandler.
     */
    public WeiboShareManager() {
        weibo = Weibo.getInstance("", "http://www.redirect.example/");
    }
    
    // =========================================================  
    // 微博接口
    // ========================================================= 
    
    ShareCallback callback;
    /**
     * 分享
     * @param token 访问令牌
     * @param expire 过期时间
     * @param message 文本
     * @param imgUrl 图片地址
     * @param _callback 返回通知
     */
    public void share(String token, String expire, String message, String imgUrl, ShareCallback _callback) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(token);
        // expire must be a decimal number, or Long.valueOf throws before any request is sent. It
        // is used as the absolute expiry that WeiboAuthDialogListener stores.
        accessToken.setExpiresTime(Long.valueOf(expire));
        StatusesAPI statusesAPI = new StatusesAPI(accessToken);
        // A null imgUrl posts text only and uses WeiboShareListener; otherwise uploadUrlText
        // attaches the image by URL and uses WeiboUploadListener.
        if (imgUrl == null) {
            statusesAPI.update(message, null, null, new WeiboShareListener(this,_callback));
        } else {
        	 System.out.println("url"+imgUrl);
        	statusesAPI.uploadUrlText(message, imgUrl, null, null, new WeiboUploadListener(this,_callback));
        }
    }

    /** 授权认证 */
    public void login(ShareCallback _callback) {
        ssoHandler = new SsoHandler((Activity)context, weibo);
        ssoHandler.authorize(new WeiboAuthDialogListener(this));
        // WeiboAuthDialogListener reads this field when the result arrives, so a later login
        // replaces the callback of an earlier one.
        callback = _callback;
    }
    
    /** 登陆信息是否有效 */
    public boolean isTokenValid(String token, String expire) {
        long expiresIn = Long.parseLong(expire);
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(token);
        accessToken.setExpiresTime(expiresIn);
        return accessToken.isSessionValid();
    }
}
