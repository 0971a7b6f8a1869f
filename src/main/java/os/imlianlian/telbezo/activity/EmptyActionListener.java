package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

/**
 * The empty list's action: go grab on the home page.
 */
class EmptyActionListener implements View.OnClickListener {
	final ShowByProductActivity activity;

	EmptyActionListener(ShowByProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendBroadcast(new Intent("com.imlianlian.telbezo.goto.qiangbaopage"));
		activity.finish();
	}
}
