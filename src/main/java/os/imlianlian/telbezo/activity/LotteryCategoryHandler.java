/*
 * Receives category results on the UI thread. Every message first ends the pull-to-refresh
 * animation. Message 1711 replaces the adapter's list with the new categories, and 100000 shows
 * the error text as a toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.a.a.a.lottery.Category;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class LotteryCategoryHandler extends Handler {
	final LotteryCategoryActivity activity;

	LotteryCategoryHandler(LotteryCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.refreshLayout.refreshComplete();
		switch (msg.what) {
		case 1711:
			List<Category> categories = (List<Category>) msg.obj;
			activity.categoryAdapter.clear();
			activity.categoryAdapter.setData(categories);
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;

		}
	}
}
