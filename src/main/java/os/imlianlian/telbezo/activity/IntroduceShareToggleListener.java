/*
 * Flips the intro screen's share button between selected and unselected on each click; the
 * selected state is all it changes.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class IntroduceShareToggleListener implements View.OnClickListener {
	final IntroduceActivity activity;

	IntroduceShareToggleListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.shareButton.isSelected())
			activity.shareButton.setSelected(false);
		else
			activity.shareButton.setSelected(true);
	}
}
