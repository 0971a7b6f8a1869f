/*
 * Applies replies for the show list on the handler's thread. Code 100000 toasts the message text.
 * Code 1607 takes the row position from msg.arg1, marks that post praised, adds one to its praise
 * count and refreshes the list.
 */
package os.imlianlian.telbezo.adapter;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.lottery.Post;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class ShowInfoHandler extends Handler {

	ShowInfoHandler(ShowInfoAdapter owner) {
		this.owner = owner;
	}

	final ShowInfoAdapter owner;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100000:
			// 显示提示信息
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		case 1607:
			// The position must still index owner.items, since the post is looked up by position
			// and not by id.
			int position = msg.arg1;
			// 点赞
			((Post) owner.items.get(position))
					.setPraise(1);
			((Post) owner.items.get(position))
					.setPraiseNum(((Post) owner.items.get(position))
							.getPraiseNum() + 1);
			owner.notifyDataSetChanged();
			break;
		}
	}
}
