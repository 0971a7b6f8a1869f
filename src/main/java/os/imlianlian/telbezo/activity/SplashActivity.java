/*
 * Shows the splash screen, chooses a background and badge from the install channel, records
 * version, channel and device details in PrefsStore, and sends a login request. Login replies and
 * errors come back through onResult and onMessage, which pack them into Messages for a
 * SplashHandler. goToMain opens either the introduction or the main screen from isNewVersion, set
 * earlier by checkVersion, and also opens the stored web page when advClicked is set. onDestroy
 * clears the handler so that later callbacks are dropped.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.image.filter.FilterDefaults;
import os.imlianlian.telbezo.widget.CommDialog;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;

public class SplashActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Set by onClick when the view is the welcome layout; goToMain reads it to decide whether to
	 * also open the stored page.
	 */
	boolean advClicked;

	PrefsStore prefs;

	private String channel;
	private ImageView channelIcon;

	private RelativeLayout welcomeLayout;
	private boolean isNewVersion = false;

	int splashDelay = 1500;

	/**
	 * This listener, not the activity's own onClick, is the one attached to welcomeLayout in
	 * onCreate.
	 */
	View.OnClickListener clickListener = new SplashClickListener(this);

	CommDialog dialog;

	/**
	 * set images size
	 */
	private void configureFilterSizes() {
		// determine height and width
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// Only displays narrower than 640 px change the static FilterDefaults. For example, a
		// width of 540 takes the second branch (480x480, limit 117000), while 720 or wider leaves
		// whatever FilterDefaults already holds.
		if (width < 480) {
			FilterDefaults.defaultHeight = 320;
			FilterDefaults.defaultWidth = 320;
			FilterDefaults.maxSizeSmall = 51200;
		} else if (width < 640) {
			FilterDefaults.defaultHeight = 480;
			FilterDefaults.defaultWidth = 480;
			FilterDefaults.maxSizeSmall = 117000;
		}

	}

	/**
	 * go to main
	 */
	final void goToMain() {
		// a new or upgraded version first shows the introduction, which goes on to MainActivity
		startActivity(new Intent(SplashActivity.this,
				isNewVersion ? IntroduceActivity.class : MainActivity.class));
		// MainActivity (or the introduction) is started first, so the web page opened for a tapped
		// splash sits above it in the back stack.
		if (advClicked) {
			Intent intent = new Intent(SplashActivity.this,
					GeneralWebViewActivity.class);
			// Both extras fall back to an empty string when the keys were never stored.
			String title = prefs.getString("adv_name",
					"");
			intent.putExtra("url",
					prefs.getString("adv_url", ""));

			intent.putExtra("name", title);
			startActivity(intent);
		}
		// Finishing removes the splash from the back stack, so going back from the new screens
		// does not return here.
		finish();
	}

	/**
	 * Null before createHandler and after onDestroy. onResult and onMessage check it, so replies
	 * that arrive in either window are dropped.
	 */
	Handler messageHandler;

	private void createHandler() {
		messageHandler = new SplashHandler(this);
	}

	@Override
	public void onResult(Object obj, Object other, Object other2,
			int functionType, int page, int result) {
		if (messageHandler == null) {
			return;
		}
		Message message = new Message();
		message.what = functionType;
		message.obj = obj;
		message.arg1 = page;
		message.arg2 = result;
		Bundle data = new Bundle();
		// other and other2 must be Serializable or null for these casts to succeed.
		data.putSerializable("other_msg", (Serializable) other);
		data.putSerializable("other2_msg", (Serializable) other2);
		message.setData(data);
		messageHandler.sendMessage(message);
	}

	@Override
	public void onMessage(String errorText, int result,
			int functionType) {
		if (messageHandler == null) {
			return;
		}
		Message message = new Message();
		// Errors use what = 100000, put the result code in arg1 and the function type in arg2.
		// Info messages put the function type in what instead.
		message.what = 100000;
		message.obj = errorText;
		message.arg1 = result;
		message.arg2 = functionType;
		messageHandler.sendMessage(message);
	}

	/**
	 * start send login operation
	 */
	private void autoLogin() {

		String phone = UserPrefs.getUserString(SplashActivity.this,
				"bind_phone");

		String password = UserPrefs.getUserString(SplashActivity.this,
				"PassWord");

		// Credentials are sent only when the phone is non-empty, parses as a nonzero long and the
		// password passes isValidPassword. Thanks to the short-circuit, parseLong is never reached
		// for an empty phone, but a non-numeric phone throws NumberFormatException.
		if (!StringUtils.isEmpty(phone)
				&& Long.parseLong(phone) != 0L
				&& StringUtils.isValidPassword(password)) {
			LoginOperation operation = new LoginOperation(
					getApplicationContext(), this,
					1003);

			Map<String, Object> nameValues = new HashMap<String, Object>();

			nameValues.put("imei",
					CommonUtil.getDeviceId(SplashActivity.this));

			nameValues.put("number", phone);
			nameValues.put("pwd", password);
			nameValues.put("srcType", 0);

			operation.send(nameValues);

		} else {
			// Without usable credentials, only the device id is sent with srcType -1, through
			// sendWithFlag with false instead of send.
			LoginOperation operation = new LoginOperation(
					getApplicationContext(), this,
					1003);

			Map<String, Object> nameValues = new HashMap<String, Object>();

			nameValues.put("imei",
					CommonUtil.getDeviceId(SplashActivity.this));
			nameValues.put("srcType", -1);

			operation.sendWithFlag(nameValues, false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_layout:
			advClicked = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the current time, then compares the stored versionCode with the installed one.
	 * isNewVersion becomes true when nothing numeric was stored or the stored value is lower. For
	 * example, stored 12 and now 15 sets it, while stored 15 and now 12 stores 12 and leaves it
	 * false. Every branch writes the current code.
	 */
	private void checkVersion() {
		prefs.putString("stay_time",
				CommonUtil.getCurrentTime());
		String last = prefs.getString(
				"versionCode", null);
		String now = CommonUtil.getVersionCode(this);
		if (!CommonUtil.isNumeric(last)) {
			prefs.putString("versionCode",
					now);
			isNewVersion = true;
		} else if (!last.equals(now)) {
			prefs.putString("versionCode",
					now);
			if (Integer.valueOf(last) < Integer.valueOf(now)) {
				isNewVersion = true;
			}

		} else {
			prefs.putString("versionCode",
					now);
		}
	}

	/**
	 * Stores the current channel when none was stored yet or when it differs. Once a channel is
	 * stored, a null current channel never replaces it. This also overwrites the channel field
	 * with the untrimmed value.
	 */
	private void checkChannel() {
		String lastChannel = prefs.getString(
				"channel", null);
		channel = CommonUtil.getChannel(this);
		if (lastChannel == null) {
			prefs.putString("channel",
					channel);
		} else if (channel != null && !lastChannel.equals(channel)) {
			prefs.putString("channel",
					channel);
		}
	}

	private void saveDeviceInfo() {
		// 保存上一次使用时间
		prefs.putLong("last_use_time",
				System.currentTimeMillis());
		// 保存手机标识
		String imei = CommonUtil.getDeviceId(this);
		prefs.putString("imei", imei);
		// 保存Android_ID
		String androidId = CommonUtil.getAndroidId(this);
		prefs.putString("android_id", androidId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system only brings an existing task to the front, this new splash instance
		// closes at once and none of the setup below runs.
		if((this.getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){      	
			finish();                        
		}else{
		setContentView(R.layout.activity_welcome);

		 prefs = new PrefsStore(
				this);

		configureFilterSizes();

		// Trimmed so that a channel with surrounding whitespace still matches the names below.
		channel = CommonUtil.getChannel(this).trim();
		channelIcon = (ImageView) findViewById(R.id.imageView1);
		channelIcon.setVisibility(View.GONE);

		welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_layout);
		welcomeLayout.setBackgroundResource(R.drawable.bg_welcome);
		welcomeLayout.setOnClickListener(clickListener);

		// Known channels switch to bg_welcome_1 and show their badge; any other channel keeps
		// bg_welcome with the badge hidden.
		if (channel.equals("360")) {
			welcomeLayout.setBackgroundResource(R.drawable.bg_welcome_1);
			channelIcon.setImageResource(R.drawable.icon_channel_360);
			channelIcon.setVisibility(View.VISIBLE);
		} else if (channel.equals("anzhi")) {
			welcomeLayout.setBackgroundResource(R.drawable.bg_welcome_1);
			channelIcon.setImageResource(R.drawable.icon_channel_anzhi);
			channelIcon.setVisibility(View.VISIBLE);
		} else if (channel.equals("lenovo")) {
			welcomeLayout.setBackgroundResource(R.drawable.bg_welcome_1);
			channelIcon.setImageResource(R.drawable.icon_channel_lenovo);
			channelIcon.setVisibility(View.VISIBLE);
		} else if (channel.equals("huawei")) {
			welcomeLayout.setBackgroundResource(R.drawable.bg_welcome_1);
			channelIcon.setImageResource(R.drawable.icon_channel_huawei);
			channelIcon.setVisibility(View.VISIBLE);
		} else if (channel.equals("gionee")) {
			welcomeLayout.setBackgroundResource(R.drawable.bg_welcome_1);
			channelIcon.setImageResource(R.drawable.icon_channel_yiyonghui);
			channelIcon.setVisibility(View.VISIBLE);
		} else {
			welcomeLayout.setBackgroundResource(R.drawable.bg_welcome);
			channelIcon.setVisibility(View.GONE);
		}

		// The handler must exist before autoLogin so that the reply can be posted, and
		// checkVersion must run before goToMain reads isNewVersion.
		createHandler();
		checkVersion();
		checkChannel();
		saveDeviceInfo();
		autoLogin();
		}

	}

	@Override
	protected void onDestroy() {

		// Removing pending messages and nulling the handler makes later onResult and onMessage
		// calls return early.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}

		super.onDestroy();
	}

}
