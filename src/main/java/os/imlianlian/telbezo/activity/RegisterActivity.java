/*
 * Runs phone registration as three pages in a ViewFlipper: phone number, SMS code and password,
 * with the step field 0 to 2 matching the child index. Each submit method validates its input,
 * shows a loading message and sends a LoginOperation. The replies reach onResult or onMessage and
 * are repackaged as Messages for RegisterHandler. Third-party auth results for actions 25 and 26
 * fill srcToken, srcId and srcType, which requestBindInfo sends. Broadcasts for a WeChat auth code
 * and for phone binding are registered in onCreate and removed in onDestroy, after the handler has
 * been cleared.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.UserInfo;
import com.telbezo.operation.LoginOperation;
import com.app.client.core.prefs.UserPrefs;

import os.android.auth.AuthCallback;
import os.android.auth.AuthResult;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.share.QqShareHelper;
import os.imlianlian.telbezo.share.WeiboShareManager;
import os.imlianlian.telbezo.widget.CommDialog;
import os.imlianlian.telbezo.widget.RegistViewAccount;
import os.imlianlian.telbezo.widget.RegistViewPasswd;
import os.imlianlian.telbezo.widget.RegistViewVerfityCode;
import os.imlianlian.telbezo.wxapi.WXEntryActivity;

public class RegisterActivity extends WXEntryActivity implements View.OnClickListener, ResponseListener, AuthCallback,
		BroadcastListener
{
	private ViewFlipper viewFlipper;
	RegistViewAccount accountView;
	RegistViewVerfityCode verifyCodeView;
	RegistViewPasswd passwordView;
	// 其他登陆的第三方相关的
	private String srcToken, srcId;
	/**
	 * Filled by onResult for auth actions 25 and 26 and sent together by requestBindInfo; srcType
	 * becomes 2 or 3 respectively.
	 */
	private int srcType;
	QqShareHelper loginHelper;
	private Handler messageHandler;
	/**
	 * Index of both the current step and the flipper child shown: 0 for phone, 1 for code, 2 for
	 * password.
	 */
	int step = 0;
	CommDialog dialog;
	private BaseReceiver receiver;
	// 保存的用户的信息
	private UserInfo userInfo;
	/**
	 * stepTexts holds the three step labels and triangleImages the two markers between them;
	 * onCreate fills both before showCurrentStep first reads them.
	 */
	TextView[] stepTexts = new TextView[3];
	ImageView[] triangleImages = new ImageView[2];
	// 后退操作
	boolean backPending = false;

	/**
	 * Copies the user and login token into UserPrefs with keys mapped to getters as written:
	 * bind_phone from getAmount, jewel from getScore, luck_money from getRank, dui_ba_url from
	 * getExtra and shop_car_count from getLevel; the uid is stored as text under both Account and
	 * Uid.
	 */
	void saveUserInfo(UserInfo user, String token, String sign_url)
	{
		UserPrefs.saveUserString(this, "Account", user.getUid() + "");
		UserPrefs.saveUserString(this, "Uid", user.getUid() + "");
		UserPrefs.saveUserString(this, "Head", user.getHead());
		UserPrefs.saveUserString(this, "loginCode", token);
		UserPrefs.saveUserString(this, "username", user.getName());
		UserPrefs.saveUserString(this, "sign_url", sign_url);
		UserPrefs.saveUserString(this, "bind_phone", user.getAmount() + "");
		UserPrefs.saveUserInt(this, "jewel", user.getScore());
		UserPrefs.saveUserInt(this, "luck_money", user.getRank());
		UserPrefs.saveUserString(this, "dui_ba_url", user.getExtra());
		UserPrefs.saveUserInt(this, "shop_car_count", user.getLevel());
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.title_left_tv:
				onBackStep();
				break;
		}
	}

	View.OnClickListener clickListener = new DismissDialogListener(this);

	private void onBackStep()
	{
		// Any pending back flag and loading indicator are cleared before the step changes.
		backPending = false;
		hideLoading();
		// Step 0 asks for confirmation instead of leaving, using a dialog built once and reused.
		// Step 2 jumps straight to 0 and step 1 decrements to 0, so both return to the phone page.
		if (step == 0)
		{
			if (dialog == null)
			{
				dialog = new CommDialog(this);
			}
			dialog.showWithType(new RegisterCancelFinishListener(this), 1, "确定退出注册？",
					new RegisterDismissListener(this));
		}
		else if (step == 2)
		{
			step = 0;
			showCurrentStep();
		}
		else
		{
			step--;
			showCurrentStep();
		}
	}

	private void requestWechatLogin(String code)
	{
		new WeChatTokenThread(this, code).start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 跳转到主界面
	 */
	final void goToMain()
	{
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		CommonUtil.finishAllActivities();
	}

	// 更新各个步骤的图片的显示
	private void updateStepIndicator(int index)
	{
		// Triangles: index 1 colors the first red, index 2 both, and any other index leaves both
		// normal. Label i gets #e43123 when i <= index and #878377 otherwise; for index 1, labels
		// 0 and 1 take #e43123 and label 2 takes #878377.
		for (int i = 0; i < 3; i++)
		{
			if (index == 1)
			{
				triangleImages[0].setImageResource(R.drawable.icon_triangle_red_normal);
				triangleImages[1].setImageResource(R.drawable.icon_triangle_normal);
			}
			else if (index == 2)
			{
				triangleImages[0].setImageResource(R.drawable.icon_triangle_red_normal);
				triangleImages[1].setImageResource(R.drawable.icon_triangle_red_normal);
			}
			else
			{
				triangleImages[0].setImageResource(R.drawable.icon_triangle_normal);
				triangleImages[1].setImageResource(R.drawable.icon_triangle_normal);
			}
			if (index < i)
			{
				stepTexts[i].setTextColor(Color.parseColor("#878377"));
			}
			else
			{
				stepTexts[i].setTextColor(Color.parseColor("#e43123"));
			}
		}
	}

	private void initHandler()
	{
		messageHandler = new RegisterHandler(this);
	}

	/**
	 * 获取绑定的相关的信息
	 */
	final void requestBindInfo()
	{
		LoginOperation loginOp = new LoginOperation(this, this, 1003);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("imei", CommonUtil.getDeviceId(this));
		paramMap.put("srcToken", srcToken);
		paramMap.put("srcId", srcId);
		paramMap.put("srcType", srcType);
		loginOp.sendWithPage(paramMap, srcType);
	}

	/**
	 * 显示当前的步骤
	 */
	final void showCurrentStep()
	{
		switch (step)
		{
			case 0:// 第一步: 手机号
				// Each page view is initialized at most once, on its first display, guarded by
				// isInit.
				if (!accountView.isInit())
				{
					accountView.init(this);
				}
				updateStepIndicator(0);
				break;
			case 1:// 第二步: 验证码
				if (!verifyCodeView.isInit())
				{
					verifyCodeView.init(this);
				}
				updateStepIndicator(1);
				break;
			case 2:// 第三步: 填写密码
				if (!passwordView.isInit())
				{
					passwordView.init(this);
				}
				updateStepIndicator(2);
				break;
		}
		// The flipper index equals step because onCreate adds the views in step order.
		viewFlipper.setDisplayedChild(step);
	}

	/**
	 * 手机号码校验
	 */
	final void submitAccount()
	{
		// The request goes out only when the account view is set up and CommonUtil.isPhoneNumber
		// accepts the number; otherwise only a toast appears.
		if (accountView.isInit() && CommonUtil.isPhoneNumber(accountView.getPhone()))
		{
			showError(0, "数据加载中，请稍后...");
			LoginOperation loginOp = new LoginOperation(this, this, 1006);
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("type", 1);
			paramMap.put("number", accountView.getPhone());
			paramMap.put("imei", CommonUtil.getDeviceId(this));
			loginOp.send(paramMap);
		}
		else
		{
			TelbeZoApplication.getInstance().showToast("请输入正确的手机号码");
		}
	}

	/**
	 * 获取验证码
	 */
	final void requestVerifyCode()
	{
		LoginOperation loginOp = new LoginOperation(this, this, 1008);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("type", 7);
		// Reads the phone from the step 0 view, so it expects that view to already hold the
		// number.
		paramMap.put("number", accountView.getPhone());
		loginOp.send(paramMap);
	}

	/**
	 * 验证码校验
	 */
	final void submitVerifyCode()
	{
		// isNumeric gates the parseInt below; submitPassword parses the same field again and so
		// relies on it still holding the checked digits.
		if (verifyCodeView.isInit() && CommonUtil.isNumeric(verifyCodeView.getCode()))
		{
			showError(0, "数据加载中,请稍后...");
			LoginOperation loginOp = new LoginOperation(this, this, 1007);
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("type", 2);
			paramMap.put("number", accountView.getPhone());
			paramMap.put("imei", CommonUtil.getDeviceId(this));
			paramMap.put("checkCode", Integer.parseInt(verifyCodeView.getCode()));
			loginOp.send(paramMap);
		}
		else
		{
			TelbeZoApplication.getInstance().showToast("请输入正确的数字验证码");
		}
	}

	/**
	 * 提交密码
	 */
	final void submitPassword()
	{
		// The length check is inclusive: 6 and 20 characters pass, while 5 and 21 show the toast.
		if (passwordView.getPasswd().length() >= 6 && passwordView.getPasswd().length() <= 20)
		{
			showError(0, "数据加载中，请稍后...");
			LoginOperation loginOp = new LoginOperation(this, this, 1012);
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("type", 3);
			paramMap.put("number", accountView.getPhone());
			paramMap.put("pwd", passwordView.getPasswd());
			paramMap.put("imei", CommonUtil.getDeviceId(this));
			paramMap.put("checkCode", Integer.parseInt(verifyCodeView.getCode()));
			loginOp.send(paramMap);
		}
		else
		{
			TelbeZoApplication.getInstance().showToast("请设置6-20位密码");
		}
	}

	// 发起微信授权登录
	public void requestWechatAuth()
	{
		// Without the WeChat client installed it returns after a toast and leaves the pending flag
		// untouched.
		if (!CommonUtil.isPackageInstalled(this, "com.tencent.mm"))
		{
			TelbeZoApplication.getInstance().showToast("请先安装微信客户端");
			return;
		}
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "lianlianduobao_login";
		// The application-wide flag marks an auth in flight; onBroadcastReceived clears it when
		// the code arrives.
		TelbeZoApplication.wechatLoginPending = true;
		wxApi.sendReq(req);
	}

	@Override
	public void onBroadcastReceived(Intent intent)
	{
		if ("com.imlianlian.telbezo.wechatloginsuccess".equals(intent.getAction()))
		{
			String code = intent.getStringExtra("code");
			TelbeZoApplication.wechatLoginPending = false;
			requestWechatLogin(code);
		}

		if ("com.imlianlian.telbezo.bind.phone.action".equals(intent.getAction()))
		{
			// Type 1 closes this screen and type 2 clears the stored user; a missing extra
			// defaults to 0 and, like any other value, does nothing.
			int type = intent.getIntExtra("type", 0);
			switch (type)
			{
				case 1:
					finish();
					break;
				case 2:
					UserPrefs.clearUser(getApplicationContext());
					break;
			}
		}
	}

	@Override
	public void onResult(Object obj, Object extra, int action)
	{
		// A null result is reported by toast before the cast. A null handler means onDestroy has
		// run, so late results are dropped.
		if (obj == null)
		{
			TelbeZoApplication.getInstance().showToast("数据返回为空");
			return;
		}
		AuthResult result = (AuthResult) obj;
		if (messageHandler == null)
			return;
		Message msg = null;
		switch (action)
		{
			// Actions 25 and 26 differ in where the id comes from (getOpenId versus getUserId) and
			// in srcType; both post what 2 to the handler. Other actions set nothing and post
			// nothing.
			case 25:
				srcToken = result.getAccessToken();
				srcId = result.getOpenId();
				srcType = 2;
				msg = new Message();
				msg.what = 2;
				messageHandler.sendMessage(msg);
				break;
			case 26:
				srcId = result.getUserId();
				srcToken = result.getAccessToken();
				srcType = 3;
				msg = new Message();
				msg.what = 2;
				messageHandler.sendMessage(msg);
				break;
		}

	}

	@Override
	public void onResult(Object object, Object other, Object other2, int type, int page, int result)
	{
		// Replies are forwarded with what as the request type, arg1 as the page and arg2 as the
		// result. The two extras go into the data Bundle and must be Serializable or null, or the
		// cast throws.
		if (messageHandler != null)
		{
			Message msg = new Message();
			msg.obj = object;
			msg.what = type;
			msg.arg1 = page;
			msg.arg2 = result;
			Bundle bundle = new Bundle();
			bundle.putSerializable("other_msg", (Serializable) other);
			bundle.putSerializable("other2_msg", (Serializable) other2);
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onMessage(String errorInfo, int result, int type)
	{
		if (messageHandler != null)
		{
			Message msg = new Message();
			// Every network error arrives as what 100000; the result code and request type travel in
			// arg1 and arg2.
			msg.what = 100000;
			msg.arg1 = result;
			msg.arg2 = type;
			msg.obj = errorInfo;
			messageHandler.sendMessage(msg);
		}
	}

	public View.OnClickListener stepClickListener(int index)
	{
		return new RegisterActionListener(this, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 32973 goes to the Weibo manager; every other code is passed to the QQ
		// helper's Tencent object when one exists.
		if (requestCode == 32973)
		{
			WeiboShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			if (loginHelper != null && (loginHelper.getTencent() != null))
				loginHelper.getTencent().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		viewFlipper = (ViewFlipper) findViewById(R.id.rg_viewflipper);
		// 接收微信登录成功和绑定手机的广播
		receiver = new BaseReceiver(this, this);
		// These are the two actions that onBroadcastReceived handles.
		receiver.registerActions(new String[] { "com.imlianlian.telbezo.wechatloginsuccess",
				"com.imlianlian.telbezo.bind.phone.action" });

		// 填充相关的视图
		verifyCodeView = new RegistViewVerfityCode(this);
		accountView = new RegistViewAccount(this);
		passwordView = new RegistViewPasswd(this);
		// The add order fixes the flipper indexes (account 0, code 1, password 2) to match step.
		viewFlipper.addView(accountView);
		viewFlipper.addView(verifyCodeView);
		viewFlipper.addView(passwordView);

		// The handler is created before any request is sent, so replies are not lost to the null
		// check in onResult and onMessage.
		initHandler();
		initTitleViews();
		stepTexts[0] = (TextView) findViewById(R.id.tv_step_1);
		stepTexts[1] = (TextView) findViewById(R.id.tv_step_2);
		stepTexts[2] = (TextView) findViewById(R.id.tv_step_3);
		triangleImages[0] = (ImageView) findViewById(R.id.iv_triangle_1);
		triangleImages[1] = (ImageView) findViewById(R.id.iv_triangle_2);

		titleLeftText.setText("  ");
		titleLeftText.setOnClickListener(this);
		titleRightText.setVisibility(View.GONE);
		// On recreation step is restored. onSaveInstanceState writes it only when userInfo is
		// non-null; otherwise getInt returns 0 and the flow restarts at the phone page.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.getSerializable("userinfo") != null)
			{
				userInfo = (UserInfo) savedInstanceState.getSerializable("userinfo");
			}
			step = savedInstanceState.getInt("which");
		}
		showCurrentStep();

	}

	@Override
	protected void onDestroy()
	{
		// Pending messages are removed and the handler is nulled first, so onResult and onMessage
		// calls arriving afterwards are discarded.
		messageHandler.removeCallbacksAndMessages(null);
		messageHandler = null;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is taken over and consumed, so onBackStep replaces the default
		// finish; repeats from a held key fall through to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onBackStep();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (userInfo != null)
		{
			outState.putSerializable("userinfo", userInfo);
			outState.putInt("which", step);
		}
	}
}
