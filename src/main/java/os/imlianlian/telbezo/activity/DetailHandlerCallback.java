/*
 * Applies ShowDetailActivity's results on the handler's thread: the show detail, an error toast,
 * or one downloaded photo.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.a.a.a.lottery.Post;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class DetailHandlerCallback extends Handler {
	final ShowDetailActivity activity;

	DetailHandlerCallback(ShowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1602: {
			// the show, with the winner's share count and lucky number and the draw time
			activity.hideLoading();
			activity.lotteryDetail = (Post) msg.obj;
			// The winner's count comes as a serialized Integer under other2_msg and shows as 0
			// when absent; arg2 and other_msg carry the rest.
			Integer winNum = (Integer) msg.getData().getSerializable("other2_msg");
			activity.showDetail(activity.lotteryDetail, winNum == null ? 0 : winNum, msg.arg2,
					(String) msg.getData().getSerializable("other_msg"));
			break;
		}
		case 100000:
			activity.hideLoading();
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		default:
			// a photo is in: what is its slot's id, 20015 + slot
			int slot = msg.what - 20015;
			// A what outside the photo range, or a null bitmap, is dropped. For example, what
			// 20017 fills slot 2 when there are at least three image views.
			if (slot >= 0 && slot < activity.talkImageViews.length && msg.obj != null) {
				activity.talkBitmaps[slot] = (Bitmap) msg.obj;
				activity.talkImageViews[slot].setImageBitmap(activity.talkBitmaps[slot]);
				activity.layoutImage(slot);
			}
			break;
		}
	}
}
