/*
 * Login screen offering phone-and-password login and third-party logins, all sent as
 * LoginOperation requests with code 1003 and this activity as listener. Network callbacks never
 * touch views: both onResult variants and onMessage repackage their data as Message objects and
 * post them to uiHandler. An auth result fills srcToken, srcId and srcType and then posts what 2,
 * and requestThirdPartyLogin reads those fields, so they must be set before it runs. A receiver
 * registered in onCreate and unregistered in onDestroy delivers a login code or a bind-phone
 * outcome.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;
import com.app.client.core.prefs.UserPrefs;
import os.android.auth.AuthCallback;
import os.android.auth.AuthResult;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.share.QqShareHelper;
import os.imlianlian.telbezo.share.WeiboShareManager;
import os.imlianlian.telbezo.widget.MyEditText;
import os.imlianlian.telbezo.wxapi.WXEntryActivity;

public class LoginGuideActivity extends WXEntryActivity implements View.OnClickListener, ResponseListener, AuthCallback,
        BroadcastListener
{
    /**
     * Only read in onActivityResult; if it or its getTencent() is null, results with request codes
     * other than 32973 go nowhere.
     */
    private QqShareHelper loginHelper;

    MyEditText accountEditText, passwordEditText;

    private PrefsStore userPrefs;

    /**
     * The third-party credential fields are copied from an AuthResult in the four-argument
     * onResult and sent by requestThirdPartyLogin.
     */
    private String srcToken;

    private String srcExtra;

    /**
     * Set to 2 for callback code 25 and 3 for code 26; password login uses 0 instead.
     */
    int srcType;

    private String srcId;

    /**
     * The four input listeners are built at field initialisation and only attached to the edit
     * texts in initViews.
     */
    private View.OnFocusChangeListener accountFocusListener = new AccountFocusListener(this);

    private TextWatcher accountTextWatcher = new AccountTextWatcher2(this);

    private View.OnFocusChangeListener passwordFocusListener = new PasswordFocusListener(this);

    private TextWatcher passwordTextWatcher = new PasswordTextWatcher2(this);

    private Handler uiHandler;

    private BaseReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userPrefs = new PrefsStore(this);
        // Resets the flag each time the screen is created; only callback code 25 sets it back to
        // true.
        userPrefs.putBoolean("isFromQQType", false);

        broadcastReceiver = new BaseReceiver(this, this);
        broadcastReceiver.registerActions(new String[] { "com.imlianlian.telbezo.bind.phone.action",
                "com.imlianlian.telbezo.wechatloginsuccess" });
        // The handler is created after the views, so a callback arriving before this point finds
        // uiHandler null.
        initViews();
        initHandler();

    }

    private void initHandler()
    {
        uiHandler = new LoginGuideHandler(this);
    }

    final void navigateFromSplash()
    {
        // The extra defaults to false, so an ordinary launch opens nothing.
        if (getIntent().getBooleanExtra("from_splash", false))
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    private void loginWithWechat(String code)
    {
        // The code is passed to a separate thread, so this call returns before any login happens.
        new WeChatLoginThread(this, code).start();
    }

    final void requestThirdPartyLogin()
    {
        // Shares request code 1003 with requestPasswordLogin, so both login paths reach the same
        // reply handling.
        LoginOperation operation = new LoginOperation(this, this, 1003);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imei", CommonUtil.getDeviceId(this));
        params.put("srcToken", srcToken);
        params.put("srcId", srcId);
        params.put("srcType", srcType);
        // srcType is sent both as a parameter and as the second argument.
        operation.sendWithPage(params, srcType);
    }

    private void initViews()
    {
        initTitleViews();
        titleLeftText.setText("  ");
        titleRightText.setText("快速注册");
        titleText.setText("登录");

        titleLeftText.setOnClickListener(this);
        titleRightText.setOnClickListener(this);

        findViewById(R.id.btn_login).setOnClickListener(this);

        findViewById(R.id.tv_froget_passwd).setOnClickListener(this);

        // Each field gets its own text watcher and focus listener.
        accountEditText = (MyEditText) findViewById(R.id.account_edittext);
        passwordEditText = (MyEditText) findViewById(R.id.password_edittext);
        accountEditText.addTextChangedListener(accountTextWatcher);
        accountEditText.setOnFocusChangeListener(accountFocusListener);
        passwordEditText.addTextChangedListener(passwordTextWatcher);
        passwordEditText.setOnFocusChangeListener(passwordFocusListener);
    }

    private void requestPasswordLogin()
    {
        LoginOperation operation = new LoginOperation(this, this, 1003);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imei", CommonUtil.getDeviceId(this));
        // Sends the number trimmed, as onClick checked it.
        params.put("number", accountEditText.getText().toString().trim());
        // The password is sent as typed, spaces included; only the empty check in onClick trims
        // it.
        params.put("pwd", passwordEditText.getText().toString());
        // srcType 0 marks password login and is also the second argument to sendWithPage.
        params.put("srcType", 0);
        operation.sendWithPage(params, 0);
    }

    @Override
    public void onBroadcastReceived(Intent intent)
    {
        // The two checks are separate ifs, but an intent has one action, so at most one branch
        // runs.
        if ("com.imlianlian.telbezo.wechatloginsuccess".equals(intent.getAction()))
        {
            String code = intent.getStringExtra("code");
            // The pending flag is cleared before the thread starts.
            TelbeZoApplication.wechatLoginPending = false;
            loginWithWechat(code);
        }
        if ("com.imlianlian.telbezo.bind.phone.action".equals(intent.getAction()))
        {
            // A missing type defaults to 0 and does nothing; 1 closes the screen, 2 clears the
            // stored user and keeps it open.
            int type = intent.getIntExtra("type", 0);
            switch (type)
            {
                case 1:
                    finish();
                    break;
                case 2:
                    UserPrefs.clearUser(getApplicationContext());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResult(Object obj, Object otherMsg, int what)
    {
        // A null result only shows a toast; no fields change and nothing is posted.
        if (obj == null)
        {
            TelbeZoApplication.getInstance().showToast("数据返回为空");
        }
        else
        {
            // Any non-null result is cast to AuthResult, so another type throws ClassCastException
            // here.
            AuthResult authResult = (AuthResult) obj;
            // Without a handler the whole result is ignored, including the credential fields.
            if (uiHandler != null)
            {
                switch (what)
                {
                    case 25:
                        // Code 25 takes the open id as srcId, sets srcType 2 and marks the
                        // preference flag.
                        srcToken = authResult.getAccessToken();
                        srcId = authResult.getOpenId();
                        srcExtra = authResult.getExpiresIn();
                        srcType = 2;
                        userPrefs.putBoolean("isFromQQType", true);
                        Message message = new Message();
                        message.what = 2;
                        uiHandler.sendMessage(message);
                        break;
                    case 26:
                        // Code 26 takes the user id as srcId, sets srcType 3 and leaves the flag
                        // alone.
                        srcId = authResult.getUserId();
                        srcToken = authResult.getAccessToken();
                        srcExtra = authResult.getExpiresIn();
                        srcType = 3;
                        Message message2 = new Message();
                        message2.what = 2;
                        uiHandler.sendMessage(message2);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onResult(Object obj, Object otherMsg, Object other2Msg, int what, int arg1, int arg2)
    {
        // Forwards every argument unchanged; otherMsg and other2Msg must be Serializable or null,
        // or the casts below throw.
        Message message = uiHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        Bundle bundle = new Bundle();
        bundle.putSerializable("other_msg", (Serializable) otherMsg);
        bundle.putSerializable("other2_msg", (Serializable) other2Msg);
        message.setData(bundle);
        uiHandler.sendMessage(message);
    }

    @Override
    public void onMessage(String message, int result, int type)
    {
        Message m = uiHandler.obtainMessage();
        // All errors share what 100000, and the result code moves to arg1 so the handler
        // can tell them apart.
        m.what = 100000;
        m.obj = message;
        m.arg1 = result;
        m.arg2 = type;
        uiHandler.sendMessage(m);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 32973 goes to WeiboShareManager; every other code goes to the helper's
        // Tencent instance.
        if (requestCode == 32973)
        {
            WeiboShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            if (loginHelper != null && loginHelper.getTencent() != null)
            {
                loginHelper.getTencent().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_right_tv:
                startActivity(new Intent(LoginGuideActivity.this, RegisterActivity.class));
                break;
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.btn_login:
                // 隐藏键盘
                CommonUtil.hideKeyboard(LoginGuideActivity.this, accountEditText);
                CommonUtil.hideKeyboard(LoginGuideActivity.this, passwordEditText);
                // The phone number is checked first, so only one toast shows even when both fields
                // are wrong.
                if (!CommonUtil.isPhoneNumber(accountEditText.getText().toString().trim()))
                {
                    TelbeZoApplication.getInstance().showToast("请输入正确的手机号码！");
                }
                else if (StringUtils.isEmpty(passwordEditText.getText().toString().trim()))
                {
                    TelbeZoApplication.getInstance().showToast("请输入正确的登陆密码！");
                }
                else
                {
                    requestPasswordLogin();
                }
                break;
            case R.id.tv_froget_passwd:
                startActivity(new Intent(this, FindPasswdActivity.class));
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (broadcastReceiver != null)
        {
            // Pairs with the registration in onCreate.
            unregisterReceiver(broadcastReceiver);
        }
    }
}
