/*
 * Hides the footer on every message. Message 1508 then appends a page of coin records, clearing
 * the list first when arg1 is 1. Message 100000 shows the String in obj as a toast.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class TelbeZoBiHandler extends Handler {
	final TelbeZoBiActivity activity;

	TelbeZoBiHandler(TelbeZoBiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.listView.setFootViewVisit(View.GONE);
		switch (msg.what) {
		case 1508:
			List list = (List) msg.obj;
			if (msg.arg1 == 1) {
				activity.adapter.clear();
			}
			activity.adapter.addItems(list);
			// a full page means more records may follow
			if (list.size() >= 10) {
				activity.hasMore = true;
				activity.listView.setFootViewVisit(View.VISIBLE);
			} else {
				activity.hasMore = false;
				activity.listView.setFootViewVisit(View.GONE);
			}
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		}
	}
}
