/*
 * Opens the feedback's second image in SquareImageActivity, passing the same url as both the full
 * and the small image.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

class FeedbackImageClickListener implements View.OnClickListener {
	final FeedbackDetailActivity activity;

	FeedbackImageClickListener(FeedbackDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SquareImageActivity.class);
		intent.putExtra("url", activity.feedback.getImgUrl2());
		intent.putExtra("small_url", activity.feedback.getImgUrl2());
		activity.startActivity(intent);
	}
}
