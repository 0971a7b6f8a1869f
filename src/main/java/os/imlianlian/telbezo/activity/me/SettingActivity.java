/*
 * Shows the settings screen, with rows that open a rating page and an FAQ page in
 * GeneralWebViewActivity, the feedback list and the about screen, plus a cache-clearing dialog and
 * a logout confirmation. One CommDialog is created lazily and reused by both the cache prompt and
 * the logout prompt. The cache size label is filled by a CacheSizeTask started at the end of
 * initViews. Logging out clears the stored login, resets the phone binding flag and hands over to
 * the login guide.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.client.core.prefs.UserPrefs;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.activity.FeedbackListActivity;
import os.imlianlian.telbezo.activity.GeneralWebViewActivity;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.CommDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private Button logoutButton;
	TextView cacheSizeText;
	/**
	 * Null until the first cache or logout prompt; that same instance then serves both prompts.
	 */
	CommDialog dialog;

	/**
	 * Built once when the field is initialised, so every cache prompt gets the same listener.
	 */
	View.OnClickListener clearCacheListener = new ClearCacheListener(this);

	private void initViews() {
		initTitleViews();
		
		titleLeftText.setText("  ");
		titleLeftText.setOnClickListener(this);
		titleText.setText("系统设置");
		titleRightText.setVisibility(View.GONE);
		
		findViewById(R.id.setting_evaluate).setOnClickListener(this); // 评价
		findViewById(R.id.setting_question).setOnClickListener(this); // 常见问题
		findViewById(R.id.setting_aboutus).setOnClickListener(this); // 关于我们
		findViewById(R.id.setting_clear_cash).setOnClickListener(this); // 清空缓存
		findViewById(R.id.setting_feedback).setOnClickListener(this); // 反馈

		logoutButton = (Button) findViewById(R.id.btn_loginout);
		logoutButton.setOnClickListener(this);

		cacheSizeText = (TextView) findViewById(R.id.tv_cash_total);
		// Shows "0.0M" at first. CacheSizeTask starts only after cacheSizeText is assigned, at the
		// end of initViews.
		cacheSizeText.setText("0.0M");
		cacheSizeText.setVisibility(View.VISIBLE);
		// The logout button is hidden when CommonUtil.isPhoneBound is false and shown otherwise.
		if (!CommonUtil.isPhoneBound(this)) {
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}

		new CacheSizeTask(this).execute();
	}

	private void showLogoutDialog() {
		if (dialog == null) {
			dialog = new CommDialog(SettingActivity.this);
		}

		// The confirm and cancel actions are separate listener objects bound to this activity, and
		// the four strings supply the message and the labels.
		dialog.showWithLabels(new LogoutDialogListener(this), "确认退出当前账号?",
				new DialogCancelListener(this), "取消", "退出", "确认退出");
	}

	final void logout() {
		// Order: clear login info, reset "bind_phone" to "0", open the login guide with
		// from_splash true, then send the "com.imlianlian.telbezo.finish" broadcast. This
		// activity does not call finish itself.
		TelbeZoApplication.getInstance().clearLoginInfo();
		UserPrefs.saveUserString(this, "bind_phone", "0");
		Intent intent = new Intent(this, LoginGuideActivity.class);
		intent.putExtra("from_splash", true);
		startActivity(intent);
		sendBroadcast(new Intent("com.imlianlian.telbezo.finish"));
	}

	@Override
	public void onClick(View v) {
		// Stays null in the cases that open no screen through it: back, cache and logout.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.setting_evaluate: // 评价
			intent = new Intent(this, GeneralWebViewActivity.class);
			// Both web rows pass the page to load under "url" and the page title under "name".
			intent.putExtra("url", "http://service.example/helper/pingfen/pingfen.htm");
			intent.putExtra("name", "评价一块抢宝");			
			startActivity(intent);
			break;
		case R.id.setting_question: // 常见问题
			intent = new Intent(this, GeneralWebViewActivity.class);
			intent.putExtra("url", "http://service.example/helper/wenti/changjian.htm");
			intent.putExtra("name", "常见问题");				
			startActivity(intent);
			break;
		case R.id.setting_feedback: // 反馈
			startActivity(new Intent(this, FeedbackListActivity.class));
			break;
		case R.id.setting_aboutus: // 关于我们
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_clear_cash: // 清空缓存
			if (dialog == null) {
				dialog = new CommDialog(this);
			}
			dialog.showWithType(clearCacheListener, 3, null, null);
			break;
		case R.id.btn_loginout: // 退出登录
			showLogoutDialog();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_setting);
		
		initViews();		
	}
}
