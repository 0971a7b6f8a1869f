/*
 * On click, passes the activity's web view, token, signature, timestamp and nonce to the shared
 * static webViewCallback, and does nothing while that callback is null.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class CreditBridgeClickListener implements View.OnClickListener {
	final CreditActivity activity;
	CreditBridgeClickListener(CreditActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) {
		if (CreditActivity.webViewCallback != null) CreditActivity.webViewCallback.onCreditDataReceived(activity.webView, activity.token, activity.signature, activity.timestamp, activity.nonce);
	}
}
