/*
 * Tracks the selected photo in activity.index and shows a one-based counter, so selecting position
 * 0 of 5 URLs displays 1/5.
 */
package os.imlianlian.telbezo.activity;

import android.support.v4.view.ViewPager;

class PhotoViewPageListener implements ViewPager.OnPageChangeListener {

	PhotoViewPageListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	final PhotoViewActivity activity;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.index = position;
		activity.countText.setText((activity.index + 1) + "/" + activity.bigUrls.length);
	}

}
