/*
 * Ends loading on the message center for both outcomes. Code 1721 hides the loading view, stops
 * the refresh, hands the received Message2 list to the adapter's setItems and passes it to
 * saveMaxMessageIds. Code 100000 does the same cleanup and shows its text as a toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.a.a.a.lottery.Message2;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class MsgMainHandler extends Handler {
	MsgMainHandler(MsgMainActivity activity) {
		this.activity = activity;
	}

	final MsgMainActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1721:

			activity.hideLoading();
			activity.refreshLayout.refreshComplete();
			List<Message2> list = (List<Message2>) msg.obj;
			// The same list object is given to the adapter and to saveMaxMessageIds.
			activity.adapter.setItems(list);
			activity.saveMaxMessageIds(list);
			break;

		case 100000:

			activity.hideLoading();
			activity.refreshLayout.refreshComplete();
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;

		default:
			break;
		}
	}
}
