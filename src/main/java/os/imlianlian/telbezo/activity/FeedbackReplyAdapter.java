/*
 * Builds a row for each reply on the detail screen, reading replies live. An unrated service reply
 * shows two rating buttons that share one listener. The listener sends the choice through
 * FeedbackOperation with type 1505 and the row's position, and FeedbackDetailHandler later marks
 * that row as rated.
 */
package os.imlianlian.telbezo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.Feedback;
import com.telbezo.operation.FeedbackOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

/**
 * The replies of one feedback, read from the detail screen's replies. A service reply (replyType 1)
 * not yet rated offers 满意 (1) and 不满意 (2).
 */
class FeedbackReplyAdapter extends BaseAdapter {
	final FeedbackDetailActivity activity;

	FeedbackReplyAdapter(FeedbackDetailActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.replies.size();
	}

	public Object getItem(int position) {
		return activity.replies.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_feedback_reply, null);
		}
		final Feedback reply = (Feedback) getItem(position);
		((TextView) convertView.findViewById(R.id.username_tv)).setText(
				reply.getReplyType() == 1 ? R.string.feedback_service : R.string.feedback_me);
		((TextView) convertView.findViewById(R.id.content_tv)).setText(reply.getContent());
		((TextView) convertView.findViewById(R.id.lasttime_tv)).setText(CommonUtil.formatTime(reply.getTime()));
		View satisfyLayout = convertView.findViewById(R.id.satisfy_ll);
		// Set on every bind, so a reused row never keeps buttons that belong to another reply.
		satisfyLayout.setVisibility(reply.getReplyType() == 1 && reply.getSatisfy() == 0 ? View.VISIBLE : View.GONE);
		// A new listener is made on each bind and captures this row's reply and position,
		// replacing the one a reused view held.
		View.OnClickListener rate = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped view decides the rating: satisfied_tv gives 1 and the other button
				// gives 2. The position goes along so the reply can be found in replies when the
				// answer comes back.
				new FeedbackOperation(activity.getApplicationContext(), activity, 1505).submitSatisfy(
						UserPrefs.getUserString(activity.getApplicationContext(), "Uid"),
						v.getId() == R.id.satisfied_tv ? 1 : 2, reply.getId(), position);
			}
		};
		convertView.findViewById(R.id.satisfied_tv).setOnClickListener(rate);
		convertView.findViewById(R.id.unsatisfied_tv).setOnClickListener(rate);
		return convertView;
	}
}
