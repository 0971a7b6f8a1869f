/*
 * Base for screens that load data and receive network callbacks. onCreate runs initData and then
 * initViews, and only when both leave dataError false does it wire the title views, the handler
 * and the listeners. Network results and errors arrive through ResponseListener and are repackaged
 * as Messages posted to the handler that setHandler installs: what 52101 for data, 52102 for
 * errors.
 */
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

    protected abstract void handleMessage(Message msg);

    protected abstract void onViewClick(View view);

    @Override
    public void onResult(Object info, Object otherMsg, Object other2Msg, int type, int page, int result) {
        sendInfoMessage(info, otherMsg, other2Msg, type, page, result);
    }

    @Override
    public void onMessage(String message, int result, int type) {
        // Before setHandler runs, or when dataError stopped setup, handler is null and the error
        // is dropped silently.
        if (this.handler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("error_msg", message);
            bundle.putInt("error_code", result);
            msg.what = 52102;
            msg.obj = message;
            msg.arg1 = result;
            msg.arg2 = type;
            msg.setData(bundle);
            this.handler.sendMessage(msg);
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
            // titleLeftText is found by initTitleViews, so that call must come first. Its click
            // goes to onClick, which finishes the activity.
            this.titleLeftText.setOnClickListener(this);
            setHandler();
            initListeners();
            afterInit();
        }
    }

    protected void sendInfoMessage(Object info, Object otherMsg, Object other2Msg, int type, int page, int result) {
        if (this.handler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Each value is cast to Serializable, so a non-serializable object throws
            // ClassCastException here. A null value passes through.
            bundle.putSerializable("info", (Serializable) info);
            bundle.putSerializable("other_msg", (Serializable) otherMsg);
            bundle.putSerializable("other2_msg", (Serializable) other2Msg);
            // The bundle's "type" key carries the result argument. The type argument goes in arg1
            // and page in arg2.
            bundle.putInt("type", result);
            msg.what = 52101;
            msg.arg1 = type;
            msg.arg2 = page;
            msg.obj = info;
            msg.setData(bundle);
            this.handler.sendMessage(msg);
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
        // The title back view closes the activity; every other click goes to the subclass's
        // onViewClick.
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
        // Either initData or initViews may set dataError. A toast then reports it and the activity
        // closes without further setup.
        if (this.dataError) {
            showDataError();
            finish();
        }
    }

}
