/*
 * Applies FeedbackDetailActivity's results on the handler's thread: a page of replies, a
 * satisfaction rating, or an error toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.a.a.a.lottery.Feedback;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class FeedbackDetailHandler extends Handler {
	final FeedbackDetailActivity activity;

	FeedbackDetailHandler(FeedbackDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message, errors and unknown ones included, ends the loading state first.
		activity.hideLoading();
		activity.footerProgressBar.setVisibility(View.GONE);
		switch (msg.what) {
		case 1504: {
			List list = (List) msg.obj;
			activity.page = msg.arg1;
			// Page 1 replaces the replies and later pages append. An empty page means there are no
			// more, which hides the footer.
			if (msg.arg1 == 1) {
				activity.replies.clear();
			}
			activity.replies.addAll(list);
			activity.hasMore = !list.isEmpty();
			activity.footerView.setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
			activity.moreText.setText(R.string.click_load_more);
			activity.showFeedback();
			activity.adapter.notifyDataSetChanged();
			break;
		}
		case 1505: // satisfaction given: arg1 is the reply's row, arg2 the choice
			((Feedback) activity.replies.get(msg.arg1)).setSatisfy(msg.arg2);
			activity.adapter.notifyDataSetChanged();
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
