/*
 * One click handler for several registration buttons, with the action chosen by the code given at
 * construction. Codes 1 to 3 start third-party sign-in, and codes 4 to 6 submit the account,
 * verification code and password steps.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.share.QqShareHelper;
import os.imlianlian.telbezo.share.WeiboLoginHelper;

class RegisterActionListener implements View.OnClickListener {

	final RegisterActivity activity;
	final int action;

	RegisterActionListener(RegisterActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 1:
				activity.requestWechatAuth();
				break;

			case 2:
				// Stored on the activity, whereas the Weibo helper created for action 3 is not
				// kept.
				activity.loginHelper = new QqShareHelper(activity, activity);
				activity.loginHelper.login();

				break;

			case 3:
				new WeiboLoginHelper(activity, activity).login();
				break;

			case 4:
				activity.submitAccount();
				break;
			case 5:
				activity.submitVerifyCode();
				break;
			case 6:
				activity.submitPassword();
				break;
		}
	}
}
