/*
 * Acts only on a settled page selection and ignores scroll progress and scroll state changes.
 */
package os.imlianlian.telbezo.widget;

import android.support.v4.view.ViewPager;

/**
 * Keeps the banner's index, from which auto play goes on, and its dots on the page shown.
 */
class ScrollPageListener implements ViewPager.OnPageChangeListener {
	final ScrollImage image;

	ScrollPageListener(ScrollImage image) {
		this.image = image;
	}

	@Override
	public void onPageSelected(int position) {
		image.currentIndex.set(position);
		// The indicator is optional; without one only the index is kept.
		if (image.indicator != null) {
			image.indicator.setCurrentIndex(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
