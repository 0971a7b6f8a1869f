/*
 * Entry point for QQ login and sharing from a given Activity. The constructor builds the Tencent
 * and QQAuth instances from the activity's application context. login() starts the SDK login with
 * a QqLoginListener that reports to resultSink. shareToQQ sends its bundle straight to the SDK,
 * while shareToQzone builds its bundle and makes the SDK call on a new thread through
 * QzoneShareTask. Share outcomes reach the caller's ShareCallback through QqShareListener or
 * QqShareCallback.
 */
package os.imlianlian.telbezo.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import os.android.auth.AuthCallback;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class QqShareHelper{ 
  Tencent tencent;
  public Activity activity;
  public QQAuth authHelper; 
  /**
   * QqLoginListener reads this field directly to deliver login results.
   */
  AuthCallback resultSink;
  
  public QqShareHelper(final Activity activity, AuthCallback cb){ 
    this.activity = activity;
    this.resultSink = cb;
    tencent = Tencent.createInstance("", activity.getApplicationContext());
    authHelper = QQAuth.createInstance("", activity.getApplicationContext());
  }
  
  private void startLogin() {
    QqLoginListener actionListener = new QqLoginListener(this); 
    // The scope argument is one comma-separated string of permission names, joined by
    // concatenation.
    tencent.login(activity, "get_user_info,add_idol,get_simple_userinfo,"+
        "get_user_profile,get_app_friends,add_share,add_topic," +
        "list_album,upload_pic,add_album,set_user_face," +
        "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo," +
        "match_nick_tips_weibo,add_pic_t", actionListener);
  }
  
  public Tencent getTencent(){
    return tencent;
  }
  
  public void shareToQzone(String appId, String appName, String openId, String title, String summary,
      String imageUrl, String text, ShareCallback _callback, String targetUrl) {
    
    
    final Bundle params = new Bundle(); 
    params.putInt("req_type", 1);
    // Titles longer than 36 characters are cut to their first 35, and summaries longer than 80 to
    // their first 79; for example a 40-character title becomes 35 characters, while a 36-character
    // title is kept whole.
    params.putString("title", title.length()>36?title.substring(0,35):title);
    params.putString("summary", summary.length()>80?summary.substring(0,79):summary);
    params.putString("targetUrl", targetUrl); 
    // The image URL is added as a one-element list, and only when CommonUtil reports it as
    // non-empty.
    if(CommonUtil.isNotEmpty(imageUrl)) {
      ArrayList<String> imageUrls = new ArrayList<String>();
      imageUrls.add(imageUrl);
      params.putStringArrayList("imageUrl", imageUrls);
    }
    Thread shareThread = new Thread(new QzoneShareTask(this,params, _callback));
    shareThread.start();
  }
  
  public void shareToQQ(String token, String expire, String openId, String text, String picPath,
      ShareCallback callback, String shareTitle, String shareUrl) {
    Bundle bundle = new Bundle();
    bundle.putString("title", shareTitle);
    bundle.putString("imageUrl", picPath);
    bundle.putString("targetUrl", shareUrl);
    bundle.putString("summary", text);
    bundle.putString("site", "");
    bundle.putString("appName", "");
    tencent.shareToQQ(activity, bundle, new QqShareListener(this,callback));
  }
  
  public void login() {
    this.startLogin(); 
  }
  
}
