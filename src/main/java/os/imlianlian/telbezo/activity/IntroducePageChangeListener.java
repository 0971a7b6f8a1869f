/*
 * Keeps the intro screen's pageIndex and its page indicator on the page the pager has selected;
 * scroll events are ignored.
 */
package os.imlianlian.telbezo.activity;

import android.support.v4.view.ViewPager;

class IntroducePageChangeListener implements ViewPager.OnPageChangeListener {
	final IntroduceActivity activity;

	IntroducePageChangeListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Both follow the same zero-based index, e.g. swiping to the third page sets each to 2.
		activity.pageIndex = position;
		activity.pageIndicator.setCurrentIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
