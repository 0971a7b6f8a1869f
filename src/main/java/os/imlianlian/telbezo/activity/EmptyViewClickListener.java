/*
 * Broadcasts the intent that asks for the main page, then closes the current screen.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

// 空页面按钮：回到首页夺宝
class EmptyViewClickListener implements View.OnClickListener {
	final BaseActivity activity;

	EmptyViewClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sent before finish, while this screen still exists.
		activity.sendBroadcast(new Intent("com.imlianlian.telbezo.goto.qiangbaopage"));
		activity.finish();
	}
}
