/*
 * Lets the message center be pulled down when the helper allows it and calls loadMessages on
 * refresh; unlike the paged lists, no page counter is reset first.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class MsgMainRefreshListener implements PtrHandler {
	MsgMainRefreshListener(MsgMainActivity activity) {
		this.activity = activity;
	}

	final MsgMainActivity activity;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.loadMessages();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}

}
