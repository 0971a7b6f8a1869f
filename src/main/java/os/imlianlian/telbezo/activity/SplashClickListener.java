/*
 * Passes the splash screen's click straight to the activity's own onClick, which decides what
 * follows.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

/**
 * 点击闪屏广告：进入主页后打开广告页
 */
class SplashClickListener implements View.OnClickListener {
	final SplashActivity activity;

	SplashClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
