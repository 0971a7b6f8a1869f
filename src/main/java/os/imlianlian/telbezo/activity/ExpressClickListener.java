/*
 * Opens the general web view on the expressInfo url fixed when the listener was made, titled 物流信息.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

class ExpressClickListener implements View.OnClickListener {
	final WinningRecordActivity activity;
	final String expressInfo;

	ExpressClickListener(WinningRecordActivity activity, String expressInfo) {
		this.activity = activity;
		this.expressInfo = expressInfo;
	}

	@Override
	public void onClick(View v) {
		// the express company's tracking page
		Intent intent = new Intent(activity, GeneralWebViewActivity.class);
		// Each row's listener carries its own expressInfo, passed on as given.
		intent.putExtra("url", expressInfo);
		intent.putExtra("name", "物流信息");
		activity.startActivity(intent);
	}
}
