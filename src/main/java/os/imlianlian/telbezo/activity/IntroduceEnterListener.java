/*
 * Handles the intro screen's confirm tap by opening MainActivity and finishing the intro, adding
 * share extras when the share button is selected.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;

class IntroduceEnterListener implements View.OnClickListener {
	final IntroduceActivity activity;

	IntroduceEnterListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Disabled first so a second tap before finish cannot start MainActivity again.
		activity.okButton.setClickable(false);
		Intent intent = new Intent(activity, MainActivity.class);
		if (activity.shareButton.isSelected()) {
			intent.putExtra("shareType", activity.pageIndex);
			intent.putExtra("isShare", true);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
