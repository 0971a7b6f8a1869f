/*
 * Applies the winning-record screen's replies on the handler's thread: 2118 hands the PrizeInfo in
 * obj to handleQueryResult, 2119 records a result and reloads, 1098 redraws three layouts, and 1
 * toasts obj's text.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.a.a.a.lottery.PrizeInfo;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class RecordHandler extends Handler {
	final WinningRecordActivity activity;

	RecordHandler(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2118: // the delivery steps
			activity.handleQueryResult((PrizeInfo) msg.obj);
			break;
		case 2119: // address confirmed: the wins list marks this prize claimed
			Intent data = new Intent();
			data.putExtra("id", activity.winnerInfo.getLotteryId());
			data.putExtra("state", 1);
			// setResult does not close the screen; the caller receives this result only when the
			// screen later finishes, and requestWinningInfo refreshes it meanwhile.
			activity.setResult(Activity.RESULT_OK, data);
			activity.requestWinningInfo();
			break;
		case 1098: // redraw the step lines once their styles are set
			activity.groupLayoutTwo.refresh();
			activity.groupLayoutThree.refresh();
			activity.groupLayoutFive.refresh();
			break;
		case 1:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
