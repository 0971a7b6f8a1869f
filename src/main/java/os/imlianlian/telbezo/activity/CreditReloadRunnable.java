/*
 * When run, reports the web view and its current URL to the onPageUpdated method of the static
 * webViewCallback.
 */
package os.imlianlian.telbezo.activity;

class CreditReloadRunnable implements Runnable {
	final CreditActivity activity;
	CreditReloadRunnable(CreditActivity activity) { this.activity = activity; }
	@Override public void run() {
		CreditActivity.webViewCallback.onPageUpdated(activity.webView, activity.webView.getUrl());
	}
}
