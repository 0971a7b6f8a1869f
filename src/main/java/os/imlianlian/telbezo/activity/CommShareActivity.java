/*
 * Shares a title, text, image and link to one of five targets chosen by the "share_type" extra.
 * Types 1 and 2 go through ShareWebpageTask (tags "weixin" and "pengyouquan") and report back by
 * broadcast. Types 3 (Weibo), 4 (QQ) and 5 (Qzone) first look for a saved token, log in through a
 * helper when none is usable, and resume the share from onResult. Tokens live in SinaSharePrefs
 * for Weibo and in TencentSharePrefs for QQ and Qzone, and SDK activity results are forwarded
 * through onActivityResult.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import os.android.auth.AuthCallback;
import os.android.auth.AuthResult;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.share.QqShareHelper;
import os.imlianlian.telbezo.share.ShareCallback;
import os.imlianlian.telbezo.share.SinaSharePrefs;
import os.imlianlian.telbezo.share.TencentSharePrefs;
import os.imlianlian.telbezo.share.WeiboLoginHelper;
import os.imlianlian.telbezo.share.WeiboShareManager;
import os.imlianlian.telbezo.wxapi.ShareWebpageTask;
import os.imlianlian.telbezo.wxapi.WXEntryActivity;

public class CommShareActivity extends WXEntryActivity implements AuthCallback, BroadcastListener {
    SinaSharePrefs dataManager;
    private QqShareHelper shareHelper;
    private String shareContent;
    private String shareImage;
    private String shareLink;
    private String shareTitle;
    private String token;
    private String expiresIn;
    int shareType;
    boolean canRetry = true;
    boolean shareFrom = false;
    Handler shareHandler;
    private String openId;
    private BaseReceiver wechatReceiver;

    /**
     * With the token emptied and the expiry zeroed in SinaSharePrefs, checkTokenAndShare always
     * falls into a fresh Weibo login.
     */
    final void clearToken() {
        this.token = "";
        this.dataManager.putString("token", this.token);
        this.dataManager.putLong("expires_in", 0L);
        checkTokenAndShare();
    }

    /**
     * Replaces shareHelper with a new one and starts its login with this activity as the callback.
     * onResult's type 25 branch is where QQ and Qzone auth results are stored and the share
     * resumed.
     */
    final void startShareRequest() {
        this.shareHelper = new QqShareHelper(this, this);
        this.shareHelper.login();
    }

    private void initHandler() {
        this.shareHandler = new CommShareHandler(this);
    }

    final void closeActivity() {
        finish();
    }

    private void checkTokenAndShare() {
        this.token = dataManager.getString("token", "");
        this.expiresIn = String.valueOf(dataManager.getLong("expires_in", 0L));
        // An empty saved token forces a Weibo login. Otherwise WeiboShareManager decides, from the
        // token and stored expiry, whether to share now or log in again.
        if ((!CommonUtil.isNotEmpty(this.token)) || (!CommonUtil.isNotEmpty(this.expiresIn)))
            new WeiboLoginHelper(this, this).login();
        else if (WeiboShareManager.getInstance(this).isTokenValid(this.token, this.expiresIn))
            shareToWeibo();
        else
            new WeiboLoginHelper(this, this).login();
    }

    private void loadQzoneAuth() {
        TencentSharePrefs tencentSharePrefs = TencentSharePrefs.getInstance(this);
        this.token = tencentSharePrefs.getString("token", "");
        // TencentSharePrefs holds expiry as absolute epoch millis, so this gives the remaining
        // seconds. A stored value of now plus 7,200,000 yields "7200", and an expired token gives
        // a negative value.
        this.expiresIn = String.valueOf((tencentSharePrefs.getLong("expires_in", 0L) - System.currentTimeMillis()) / 1000L);
        this.openId = tencentSharePrefs.getString("openid", "");
        // A saved open id is enough to share with the saved token, since expiry is not checked
        // here. Without an open id, a new login starts.
        if (CommonUtil.isNotEmpty(this.openId))
            shareQzoneWithOpenId();
        else
            startShareRequest();
    }

    private void shareQzoneWithOpenId() {
        shareHelper.shareToQzone(token, expiresIn, openId, shareTitle, shareContent, shareImage, shareContent, callback(), shareLink);
    }

    private void loadQqAuth() {
        TencentSharePrefs prefs = TencentSharePrefs.getInstance(this);
        this.token = prefs.getString("token", "");
        this.expiresIn = String.valueOf((prefs.getLong("expires_in", 0L) - System.currentTimeMillis()) / 1000L);
        this.openId = prefs.getString("openid", "");
        // Same rule as loadQzoneAuth, ending in the QQ share instead of Qzone.
        if (CommonUtil.isNotEmpty(this.openId)) {
            shareQqWithOpenId();
        }else {
            startShareRequest();
        }
    }

    private void shareQqWithOpenId() {
        this.shareHelper.shareToQQ(this.token, this.expiresIn, this.openId, this.shareContent, this.shareImage, callback(), this.shareTitle, this.shareLink);
    }

    /**
     * 微信分享的结果由WXEntryActivity广播：成功时和QQ、微博分享一样以RESULT_OK结束
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        // A missing "rt" extra reads as -333, and only -2 sets RESULT_OK. The activity closes on
        // every broadcast either way.
        if (intent.getIntExtra("rt", -333) == -2) {
            setResult(Activity.RESULT_OK);
        }
        closeActivity();
    }

    private void shareToWeixinFriends() {
        // The Boolean argument chooses the target: true here for share type 2, false in
        // shareToWeixin for type 1.
        new ShareWebpageTask(this, this.shareTitle, this.shareLink, this.shareContent, this.shareImage)
                .execute(new Boolean[]{Boolean.valueOf(true)});
    }

    private void shareToWeixin() {
        new ShareWebpageTask(this, this.shareTitle, this.shareLink, this.shareContent, this.shareImage)
                .execute(new Boolean[]{Boolean.valueOf(false)});
    }

    private ShareCallback callback() {
        // A new ShareAuthCallback is built for each share, given this activity.
        return new ShareAuthCallback(this);
    }

    public void shareToWeibo() {
        WeiboShareManager.getInstance(this).share(token, expiresIn, shareContent, shareImage, callback());
    }

    @Override
    public void onResult(Object result, Object extra,
                         int type) {
        switch (type) {
            case 25:
                // A null result only shows an error toast; the activity stays open with nothing
                // shared.
                if (result == null) {
                    TelbeZoApplication.getInstance().showToast("数据出错");
                    return;
                }
                AuthResult authResult = (AuthResult) result;
                this.token = authResult.getAccessToken();
                this.openId = authResult.getOpenId();
                this.expiresIn = authResult.getExpiresIn();
                TencentSharePrefs prefs = TencentSharePrefs
                        .getInstance(this);
                prefs.putString("token", this.token);
                prefs.putString("openid", this.openId);
                // The expires_in seconds become absolute epoch millis, so loadQqAuth and
                // loadQzoneAuth can compute the remaining time. A non-numeric value throws
                // NumberFormatException.
                prefs.putLong("expires_in", System.currentTimeMillis() + Long.parseLong(this.expiresIn) * 1000L);
                // Only share types 5 and 4 resume a share; any other type stops after saving the
                // token.
                if (this.shareType == 5) {
                    shareQzoneWithOpenId();
                    return;
                } else {
                    if (this.shareType == 4) {
                        shareQqWithOpenId();
                    }
                    return;
                }
            case 26:
                if (result == null) {
                    TelbeZoApplication.getInstance().showToast("数据出错");
                    return;
                }
                AuthResult weiboAuth = (AuthResult) result;
                // For Weibo, the user id, not an open id, fills openId.
                this.openId = weiboAuth.getUserId();
                this.token = weiboAuth.getAccessToken();
                this.expiresIn = weiboAuth.getExpiresIn();
                this.dataManager.putString("token", this.token);
                this.dataManager
                        .putLong("expires_in", Long.parseLong(this.expiresIn));
                shareToWeibo();
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 32973 goes to WeiboShareManager. Any other result goes to the Tencent
        // instance, but only when shareHelper has one.
        if (requestCode == 32973)
            WeiboShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        else if ((this.shareHelper != null) && (this.shareHelper.getTencent() != null))
            this.shareHelper.getTencent().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.shareType = getIntent().getIntExtra("share_type", -1);
        this.shareContent = getIntent().getStringExtra("share_content");
        this.shareImage = getIntent().getStringExtra("share_image");
        this.shareLink = getIntent().getStringExtra("share_link");
        this.shareTitle = getIntent().getStringExtra("share_title");
        this.shareFrom = getIntent().getBooleanExtra("share_from", false);
        // eventUrl is stored on the application object, where code outside this activity can reach
        // it.
        TelbeZoApplication.getInstance().eventUrl = getIntent().getStringExtra("eventUrl");
        this.dataManager = SinaSharePrefs.getInstance(this);
        initHandler();
        // A type outside 1 to 5 finishes before wechatReceiver is created, which is why onDestroy
        // checks it for null.
        if ((this.shareType <= 0) || (this.shareType > 5)) {
            finish();
            return;
        }
        this.shareHelper = new QqShareHelper(this, this);
        this.wechatReceiver = new BaseReceiver(this, this);
        this.wechatReceiver.registerActions(new String[]{"com.imlianlian.share.wechat.finish"});
        switch (this.shareType) {
            default:
                return;
            case 1:
                // The tag is joined with "&", so it forms an extra query parameter only when
                // shareLink already carries a query.
                this.shareLink = (this.shareLink + "&shareTo=weixin");
                shareToWeixin();
                return;
            case 2:
                this.shareLink = (this.shareLink + "&shareTo=pengyouquan");
                shareToWeixinFriends();
                return;
            case 3:
                this.shareLink = (this.shareLink + "&shareTo=weibo");
                // The Weibo text is the content plus the tagged link. A " 下载地址：" label goes in
                // front of the link unless "share_award" is true.
                this.shareContent = new StringBuilder().append(this.shareContent)
                        .append(getIntent().getBooleanExtra("share_award", false) ? this.shareLink
                        : " 下载地址：" + this.shareLink).toString();
                checkTokenAndShare();
                return;
            case 4:
                this.shareLink = (this.shareLink + "&shareTo=qq");
                loadQqAuth();
                return;
            case 5:
        }
        this.shareLink = (this.shareLink + "&shareTo=qzone");
        loadQzoneAuth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.wechatReceiver != null) {
            unregisterReceiver(this.wechatReceiver);
        }
        setResult(1317, new Intent());
    }

}
