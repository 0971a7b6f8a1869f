/*
 * Shared by all dots; forwards the clicked dot's tag to the indicator's listener as read at click
 * time, doing nothing when none is set.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class PageIndicatorClickListener implements View.OnClickListener {
	final PageIndicator indicator;

	PageIndicatorClickListener(PageIndicator pageIndicator) {
		indicator = pageIndicator;
	}

	@Override
	public void onClick(View v) {
		if (indicator.listener != null)
			indicator.listener.onTagSelected(v.getTag());
	}
}
