/*
 * Shows each feedback of the list screen as its content, formatted time and status. It reads
 * feedbackList live, so notifyDataSetChanged is enough after the list changes.
 */
package os.imlianlian.telbezo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a.a.a.lottery.Feedback;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

/**
 * The user's feedback, read from the list screen's feedbackList.
 */
class FeedbackAdapter extends BaseAdapter {
	final FeedbackListActivity activity;

	FeedbackAdapter(FeedbackListActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.feedbackList.size();
	}

	public Object getItem(int position) {
		return activity.feedbackList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list is reloaded.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; every field is set again below, so a reused
			// row shows none of its earlier data.
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_feedback, null);
		}
		Feedback feedback = (Feedback) getItem(position);
		((TextView) convertView.findViewById(R.id.content_tv)).setText(feedback.getContent());
		((TextView) convertView.findViewById(R.id.lasttime_tv)).setText(CommonUtil.formatTime(feedback.getTime()));
		((TextView) convertView.findViewById(R.id.status_tv)).setText(
				feedback.getStatus() == 0 ? R.string.feedback_waiting : R.string.feedback_replied);
		return convertView;
	}
}
