package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import java.io.Serializable;

import com.telbezo.net.callback.ResponseListener;
import com.app.client.core.prefs.UserPrefs;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;

public abstract class AlinBaseActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    protected String className;
    protected String uid;
    protected Handler handler;
    protected String loginCode;
    protected int type;
    // the page to request; the refresh and scroll listeners set it before each request
    protected int requestType;
    // when set during setup, the activity reports a data error and closes
    protected boolean dataError;

    protected abstract void initListeners();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void handleMessage(Message paramMessage);

    protected abstract void onViewClick(View paramView);

    @Override
    public void onResult(Object paramObject1, Object paramObject2, Object paramObject3, int paramInt1, int paramInt2, int paramInt3) {
        sendInfoMessage(paramObject1, paramObject2, paramObject3, paramInt1, paramInt2, paramInt3);
    }

    @Override
    public void onMessage(String paramString, int paramInt1, int paramInt2) {
        if (this.handler != null) {
            Message localMessage = new Message();
            Bundle localBundle = new Bundle();
            localBundle.putString("error_msg", paramString);
            localBundle.putInt("error_code", paramInt1);
            localMessage.what = 52102;
            localMessage.obj = paramString;
            localMessage.arg1 = paramInt1;
            localMessage.arg2 = paramInt2;
            localMessage.setData(localBundle);
            this.handler.sendMessage(localMessage);
        }
    }

    protected void afterInit() {
    }

    protected void init() {
        this.className = getClass().getName();
        this.uid = UserPrefs.getUserString(this, "Uid");
        this.loginCode = UserPrefs.getUserString(this, "loginCode");
        initViews();
        if (!this.dataError) {
            initTitleViews();
            this.titleLeftText.setOnClickListener(this);
            setHandler();
            initListeners();
            afterInit();
        }
    }

    protected void sendInfoMessage(Object paramObject1, Object paramObject2, Object paramObject3, int paramInt1, int paramInt2, int paramInt3) {
        if (this.handler != null) {
            Message localMessage = new Message();
            Bundle localBundle = new Bundle();
            localBundle.putSerializable("info", (Serializable) paramObject1);
            localBundle.putSerializable("other_msg", (Serializable) paramObject2);
            localBundle.putSerializable("other2_msg", (Serializable) paramObject3);
            localBundle.putInt("type", paramInt3);
            localMessage.what = 52101;
            localMessage.arg1 = paramInt1;
            localMessage.arg2 = paramInt2;
            localMessage.obj = paramObject1;
            localMessage.setData(localBundle);
            this.handler.sendMessage(localMessage);
        }
    }

    protected void setHandler() {
        this.handler = new ActivityHandler(this);
    }

    public void showDataError() {
        TelbeZoApplication.getInstance().showToast("数据格式错误");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_left_tv)
            finish();
        else
            onViewClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dataError = false;
        initData();
        init();
        if (this.dataError) {
            showDataError();
            finish();
        }
    }

}
