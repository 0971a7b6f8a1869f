/*
 * Runs on the Timer's thread, so it only posts message 1 and leaves destroying the WebView to the
 * handler's thread.
 */
package os.imlianlian.telbezo.activity;

import java.util.TimerTask;

// 缩放控件消失后释放WebView
class ZoomHideTask extends TimerTask {
	final GeneralWebViewActivity activity;

	ZoomHideTask(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
