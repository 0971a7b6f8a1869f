/*
 * Drives the password-reset screen, which takes a phone number, a verification code and a new
 * password. The get-code button opens a confirmation dialog whose listener asks for a voice
 * verification code, and startCountdown runs a CountdownThread that shares the counting flag and
 * countdown value with FindPasswdHandler. submit checks the fields in order and sends a reset
 * request tagged 1009; replies from both requests come back through onResult and onMessage, which
 * forward them as Messages to the handler.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.widget.CommDialog;
import os.imlianlian.telbezo.widget.MyEditText;

public class FindPasswdActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
  MyEditText accountEdit;
  MyEditText passwordEdit;
  private MyEditText codeEdit;
  Button loginButton;
  Button getCodeButton;
  Handler handler;
  CommDialog commDialog;
  boolean counting = false;
  /**
   * Starts at 61 and is put back to 61 when a countdown is restarted; any other value means a
   * countdown is still running.
   */
  int countdown = 61;
  View.OnClickListener clickListener = new FindPasswdClickListener(this);

  private void initHandler() {
    this.handler = new FindPasswdHandler(this);
  }

  /**
   * Restarting in the middle of a countdown removes the pending what-1 messages and resets the
   * counter, so two countdowns never step the same value.
   */
  final void startCountdown() {
    if (this.countdown != 61) {
      this.handler.removeMessages(1);
      this.countdown = 61;
    }
    this.counting = true;
    new CountdownThread(this).start();
  }

  /**
   * Sends request type 4 with the trimmed phone number under action code 1008.
   */
  final void requestVerifyCode() {
    LoginOperation op = new LoginOperation(this, this, 1008);
    Map map = new HashMap<>();
    map.put("type", 4);
    map.put("number", this.accountEdit.getText().toString().trim());
    op.send(map);
  }

  private void initViews() {
    initTitleViews();
    this.titleLeftText.setText("  ");
    this.titleText.setText("");
    this.titleRightText.setVisibility(View.GONE);
    this.accountEdit = (MyEditText) findViewById(R.id.account_edittext);
    this.codeEdit = (MyEditText) findViewById(R.id.verfcode_edittext);
    this.passwordEdit = (MyEditText) findViewById(R.id.password_edittext);
    this.getCodeButton = (Button) findViewById(R.id.btn_get_code);
    this.titleLeftText.setOnClickListener(this);
    this.getCodeButton.setOnClickListener(this);
    this.getCodeButton.setTextColor(Color.parseColor("#9A9A9A"));
    this.loginButton = (Button) findViewById(R.id.btn_login);
    this.loginButton.setOnClickListener(this);
    this.accountEdit.addTextChangedListener(new AccountTextWatcher(this));
    this.codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
  }

  /**
   * True only when the account is a valid phone number and both the code and the password are
   * non-empty after trimming.
   */
  final boolean isInputValid() {
    if (CommonUtil.isPhoneNumber(this.accountEdit.getText().toString().trim()) && StringUtils.isNotEmpty(this.codeEdit.getText().toString().trim()) && StringUtils.isNotEmpty(this.passwordEdit.getText().toString().trim())) {
      return true;
    }
    return false;
  }

  /**
   * Checks run in order: phone format, then a non-empty code, then a password of at least 6
   * characters; only the first failing check shows a toast.
   */
  private void submit() {
    if (!CommonUtil.isPhoneNumber(this.accountEdit.getText().toString().trim())) {
      TelbeZoApplication.getInstance().showToast("请输入正确的手机号码");
    } else if (StringUtils.isEmpty(this.codeEdit.getText().toString().trim())) {
      TelbeZoApplication.getInstance().showToast("");
    } else if (!StringUtils.isEmpty(this.passwordEdit.getText().toString().trim()) && this.passwordEdit.getText().toString().trim().length() >= 6) {
      LoginOperation resetPasswordOperation = new LoginOperation(this, this, 1009);
      Map map = new HashMap<>();
      map.put("type", 1);
      map.put("pwd", this.passwordEdit.getText().toString().trim());
      map.put("number", this.accountEdit.getText().toString().trim());
      // The code is sent as an int, so the field must hold digits only for parseInt to convert it.
      map.put("checkCode", Integer.parseInt(this.codeEdit.getText().toString().trim()));
      resetPasswordOperation.send(map);
    } else {
      TelbeZoApplication.getInstance().showToast("");
    }
  }

  @Override
  public void onResult(Object result, Object otherMsg, Object other2Msg, int action, int page, int status) {
    Message msg = new Message();
    msg.what = action;
    msg.arg1 = page;
    msg.arg2 = status;
    this.handler.sendMessage(msg);
  }

  @Override
  public void onMessage(String error, int code, int action) {
    Message msg = new Message();
    msg.what = 100000;
    msg.arg1 = code;
    msg.arg2 = action;
    msg.obj = error;
    this.handler.sendMessage(msg);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_login:
        submit();
        return;
      case R.id.btn_get_code:
        // The dialog is built on first use and then reused; its buttons are handled by
        // clickListener.
        if (this.commDialog == null) {
          this.commDialog = new CommDialog(this);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("系统会通过400电话拨打至手机：+86 ");
        sb.append(this.accountEdit.getText().toString().trim());
        sb.append("");
        this.commDialog.showWithLabels(this.clickListener, sb.toString(), null, "", "", "使用语音验证");
        return;
      case R.id.title_left_tv:
        finish();
        return;
      default:
        return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_find_passwd);
    initHandler();
    initViews();
  }
}
