/*
 * The verification-code step of registration. init inflates its layout, routes the check button to
 * step 5 and the count text to step 4, and starts the check button disabled. startCountdown resets
 * the counter to 61 and starts a CodeCountdownThread on this view. The CodeCountdownHandler built
 * in both constructors exists before init, and counting tells callers through isIdle whether a
 * countdown is under way.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.RegisterActivity;

public class RegistViewVerfityCode extends LinearLayout {

	MyEditText codeEdit;
	Button checkButton;
	private RegisterActivity activity;
	private TextView noticeText;
	TextView countText;
	private boolean init;
	/**
	 * Built in each constructor, so it exists before init and startCountdown can use it at any
	 * time.
	 */
	Handler countdownHandler;
	/**
	 * Set by startCountdown; isIdle reports its inverse.
	 */
	boolean counting = false;
	/**
	 * Seconds remaining in the countdown; startCountdown resets it to 61 every time.
	 */
	int secondsLeft = 61;
	public View.OnFocusChangeListener focusListener = new CodeFocusListener(this);

	public RegistViewVerfityCode(Context context) {
		super(context);
		initHandler();
		
	}
	
	public RegistViewVerfityCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
		
	}
	
	private void initHandler() {
		countdownHandler = new CodeCountdownHandler(this);
	}
	
	/**
	 * noticeText is assigned only in init, so this must be called after it.
	 */
	public void showNotice(String phone) {
		noticeText.setText("验证码已发送到" + phone);
	}

	public void init(RegisterActivity activity) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.include_regist_verfity, this);
		this.activity = activity;
		codeEdit = (MyEditText) this.findViewById(R.id.register_verfity_code);
		noticeText = (TextView) this.findViewById(R.id.tv_send_notice);
		checkButton = (Button) this.findViewById(R.id.btn_check_verfity_code);
		countText = (TextView) this.findViewById(R.id.tv_cnt);
		init = true;
		checkButton.setOnClickListener(activity.stepClickListener(5));
		checkButton.setEnabled(false);
		codeEdit.setOnFocusChangeListener(focusListener);
		codeEdit.addTextChangedListener(new VerfityTextWatcher(this));
		// The count text sends clicks to step 4, the same step as the account screen's get-code
		// button.
		countText.setOnClickListener(activity.stepClickListener(4));
	}

	public boolean isInit() {
		return init;
	}

	/** True while no countdown runs. */
	public boolean isIdle() {
		return !counting;
	}

	/**
	 * Returns null before init, otherwise the code trimmed of spaces.
	 */
	public String getCode() {
		if (!isInit()) {
			return null;
		}
		
		return codeEdit.getText().toString().trim();
	}
	
	/**
	 * Drops any queued message with what 1 left by an earlier countdown before resetting, then
	 * starts a fresh thread.
	 */
	public void startCountdown() {
		countdownHandler.removeMessages(1);
		counting = true;
		secondsLeft = 61;
		(new CodeCountdownThread(this)).start();
		
	}
	

}
