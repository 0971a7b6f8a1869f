/*
 * Opens the detail screen for a tapped feedback, passing its id and the feedback itself.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.Feedback;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
	final FeedbackListActivity activity;

	FeedbackItemClickListener(FeedbackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.feedbackList.size()) {
			return; // the footer
		}
		Feedback feedback = (Feedback) activity.feedbackList.get(position);
		Intent intent = new Intent(activity, FeedbackDetailActivity.class);
		intent.putExtra("id", feedback.getFeedbackId());
		// Passed whole as an extra, which putExtra accepts only for a Serializable or Parcelable
		// Feedback.
		intent.putExtra("feedback", feedback);
		activity.startActivity(intent);
	}
}
