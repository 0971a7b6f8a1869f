/*
 * Maps the clicked share row to a target number and passes it to the detail screen's shareTo; a
 * click from any other view does nothing.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.R;

/**
 * The share targets: 1 weixin, 2 pengyouquan, 3 weibo, 4 qq, 5 qzone.
 */
class SharePopupListener implements View.OnClickListener {
	final ShowDetailActivity activity;

	SharePopupListener(ShowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view's id, not its position, picks the target, so reordering the rows in the layout
		// keeps the mapping.
		int id = v.getId();
		if (id == R.id.ll_share_wechat) {
			activity.shareTo(1);
		} else if (id == R.id.ll_share_pyq) {
			activity.shareTo(2);
		} else if (id == R.id.ll_share_weibo) {
			activity.shareTo(3);
		} else if (id == R.id.ll_share_qq) {
			activity.shareTo(4);
		} else if (id == R.id.ll_share_qzone) {
			activity.shareTo(5);
		}
	}
}
