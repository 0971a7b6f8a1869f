package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

class IntroduceEnterListener implements View.OnClickListener {
	final IntroduceActivity activity;

	IntroduceEnterListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		activity.okButton.setClickable(false);
		Intent localIntent = new Intent(activity, MainActivity.class);
		if (activity.shareButton.isSelected()) {
			localIntent.putExtra("shareType", activity.pageIndex);
			localIntent.putExtra("isShare", true);
		}
		activity.startActivity(localIntent);
		activity.finish();
	}
}
