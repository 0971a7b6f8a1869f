/*
 * Applies load results to LuckMoneyCanUseActivity. Every message first stops the pull-to-refresh
 * animation. Message 2006 merges a page of red packets into the list, and message 100000 shows the
 * String in obj as a toast.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.a.a.a.lottery.RedPackage;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class LuckMoneyCanUseHandler extends Handler {
	final LuckMoneyCanUseActivity activity;

	LuckMoneyCanUseHandler(LuckMoneyCanUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This runs before the switch, so errors and unknown messages also end the refresh.
		activity.refreshLayout.refreshComplete();
		switch (msg.what) {
		case 2006:
			List list = (List) msg.obj;
			// An arg1 of 1 marks a first page: the list is cleared, the list or the empty view is
			// shown, and the header count is taken from arg2. Any other page is only appended.
			if (msg.arg1 == 1) {
				activity.adapter.clear();
				if (list.isEmpty()) {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
					if (!activity.emptyView.isInitialized()) {
						activity.emptyView.initialize();
					}
					activity.emptyView.showState(6, null);
				} else {
					activity.listView.setVisibility(View.VISIBLE);
					activity.emptyView.setVisibility(View.GONE);
				}
				activity.luckMoneyCountText.setText("可使用红包（" + msg.arg2 + "）");
			}
			// An empty page leaves pageId unchanged; otherwise it becomes the id of the last item.
			if (!list.isEmpty()) {
				activity.pageId = ((RedPackage) list.get(list.size() - 1))
						.getId();
			}
			// Example: a page of 10 items shows the footer, while a page of 9 hides it.
			if (list.size() >= 10) {
				activity.listView.setFootViewVisit(View.VISIBLE);
			} else {
				activity.listView.setFootViewVisit(View.GONE);
			}
			activity.adapter.addItems(list);
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
