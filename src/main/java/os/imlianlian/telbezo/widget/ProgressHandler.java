/*
 * Handles messages whose what is 2 by resizing a MyProgressView bar, treating arg1 as an amount of
 * arg2. The amount becomes a whole percentage: 0 hides the bar, 100 or more stretches it to full
 * width, and anything between sets its width to that share of the frame's current width, with bar
 * and track both 4dp high.
 */
package os.imlianlian.telbezo.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import os.imlianlian.telbezo.dialog.CommonUtil;

class ProgressHandler extends Handler {
	final MyProgressView progressView;

	ProgressHandler(MyProgressView progressView) {
		this.progressView = progressView;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			int progress = msg.arg1;
			int whole = msg.arg2;
			int width = progressView.progressFrame.getWidth();
			FrameLayout.LayoutParams lp;
			// Integer division can give 0 for a small nonzero amount, so it is raised to 1: arg1 3
			// of 500 shows 1 percent, while 250 of 500 on a 600px frame gives a 300px bar.
			if (progress == 0)
				progress = 0;
			else if (progress * 100 / whole == 0)
				progress = 1;
			else
				progress = progress * 100 / whole;
			if (progress == 0)
				progressView.barLayout.setVisibility(View.GONE);
			else if (progress >= 100) {
				progressView.barLayout.setVisibility(View.VISIBLE);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						CommonUtil.dpToPx(progressView.context, 4.0F));
				progressView.barLayout.setLayoutParams(lp);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						CommonUtil.dpToPx(progressView.context, 4.0F));
				progressView.trackLayout.setLayoutParams(lp);
			} else {
				progressView.barLayout.setVisibility(View.VISIBLE);
				lp = new FrameLayout.LayoutParams(progress * width / 100,
						CommonUtil.dpToPx(progressView.context, 4.0F));
				progressView.barLayout.setLayoutParams(lp);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						CommonUtil.dpToPx(progressView.context, 4.0F));
				progressView.trackLayout.setLayoutParams(lp);
			}
		}
	}
}
