/*
 * Binds a phone number to the current user in two steps. requestCode checks the number and asks
 * for a verification code, then submitBind sends the number, device id, numeric code and uid. Both
 * requests go through LoginOperation with this activity as the ResponseListener. onResult and
 * onMessage repackage every reply as a Message for the BindPhoneHandler made in onCreate. Leaving
 * goes through confirmExit, which either finishes at once or asks for confirmation depending on an
 * intent extra.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.CommDialog;
import os.imlianlian.telbezo.widget.MyEditText;

public class BindPhoneActivity extends BaseActivity implements OnClickListener, ResponseListener {

	MyEditText phoneInput;
	MyEditText codeInput;

	Button getCodeButton;
	CommDialog exitDialog;
	Handler handler;

	CommDialog pendingDialog;

	/**
	 * Starting value of the countdown; startCountdown treats any other value as a countdown
	 * already under way.
	 */
	int countdown = 61;
	boolean countingDown = true;
	OnClickListener clickListener = new BindPhoneConfirmListener(this);

	private void initHandler() {
		handler = new BindPhoneHandler(this);
	}

	/**
	 * When countdown has moved off 61, any pending what-1 message is removed from the handler and
	 * the count reset before a new CountdownThread starts, so the new thread always begins from
	 * the full value.
	 */
	final void startCountdown() {
		if (countdown != 61) {
			handler.removeMessages(1);
			countdown = 61;
		}
		new CountdownThread(this).start();
	}

	private void submitBind() {
		// The loading message is shown before validation, so it appears even when the code is
		// rejected below.
		showError(0, "数据加载中,请稍后...");
		// Allowing at most 8 characters keeps parseInt in range: the largest such number,
		// 99999999, is far below Integer.MAX_VALUE, 2147483647.
		if (CommonUtil.isNumeric(codeInput.getText().toString().trim())
				&& codeInput.getText().toString().trim().length() <= 8) {
			LoginOperation operation = new LoginOperation(this, this, 1007);
			Map map = new HashMap();
			map.put("type", 2);
			map.put("number", this.phoneInput.getText().toString().trim());
			map.put("imei", CommonUtil.getDeviceId(this));
			map.put("checkCode", Integer.parseInt(this.codeInput.getText()
					.toString().trim()));
			map.put("uid", getUid());
			operation.send(map);
		} else {
			TelbeZoApplication.getInstance().showToast("请输入正确的数字验证码");
		}
	}

	private void requestCode() {
		if (!CommonUtil.isPhoneNumber(this.phoneInput.getText().toString()
				.trim())) {
			TelbeZoApplication.getInstance().showToast("请输入正确的手机号码");
		} else {
			showError(0, "数据加载中，请稍后...");
			LoginOperation operation = new LoginOperation(this, this, 1006);
			Map map = new HashMap();
			map.put("type", 1);
			map.put("number", phoneInput.getText().toString().trim());
			map.put("imei", CommonUtil.getDeviceId(this));
			operation.send(map);
		}
	}

	final void requestCallCode() {
		LoginOperation phoneOp = new LoginOperation(this, this, 1008);
		Map map = new HashMap();
		map.put("type", 7);
		map.put("number", phoneInput.getText().toString().trim());
		phoneOp.send(map);
	}

	private void initViews() {
		initTitleViews();
		this.titleLeftText.setText("  ");
		this.titleText.setText("绑定手机");
		this.titleRightText.setText("确定");

		this.titleLeftText.setOnClickListener(this);
		this.titleRightText.setOnClickListener(this);
		// The confirm item starts disabled, so submitBind cannot be triggered from the title bar
		// before it is enabled again.
		this.titleRightText.setEnabled(false);

		this.phoneInput = (MyEditText) this.findViewById(R.id.account_edittext);
		this.codeInput = (MyEditText) this
				.findViewById(R.id.password_edittext);

		this.getCodeButton = (Button) this.findViewById(R.id.btn_get_verfitycode);
		this.getCodeButton.setOnClickListener(this);
		this.phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
		this.codeInput.addTextChangedListener(new SubmitEnableWatcher(this));
	}

	/**
	 * The other_msg extra defaults to true, so an intent without it finishes immediately; only an
	 * explicit false shows the stay-or-leave dialog, which is created once and then reused.
	 */
	private void confirmExit() {
		if (this.getIntent().getBooleanExtra("other_msg", true)) {
			this.finish();
		} else {
			if (exitDialog == null) {
				exitDialog = new CommDialog(this);
			}
			exitDialog
					.showWithLabels(new BindPhoneSkipListener(this),
							"还差一步就可以开始一块抢宝了\n确定要离开吗？",
							new BindPhoneDismissListener(this), "继续", "我要离开",
							"确认操作");
		}
	}

	@Override
	public void onResult(Object obj, Object other, Object other2, int what,
			int ret, int flag) {
		// Replies are copied into a Message for the handler instead of being handled here: what
		// carries the callback's what value, arg1 the ret value and arg2 the flag.
		Message msg = new Message();
		msg.obj = obj;
		msg.arg1 = ret;
		msg.what = what;
		msg.arg2 = flag;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String errMessage, int result, int type) {
		Message msg = new Message();
		// The what value 100000 marks an error, so the handler can tell it apart from operation
		// results, which carry their own what values.
		msg.what = 100000;
		msg.arg1 = result;
		msg.arg2 = type;
		msg.obj = errMessage;
		handler.sendMessage(msg);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down is diverted to confirmExit and not passed on, so the default back handling
		// never runs; key-up and every other event still reach super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.confirmExit();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			this.confirmExit();
			break;
		case R.id.title_right_tv:
			this.submitBind();
			break;
		case R.id.btn_get_verfitycode:
			this.requestCode();
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// The handler is created before the views so that any request started from the UI already
		// has a handler to post its reply to.
		this.initHandler();
		this.initViews();
	}

}
