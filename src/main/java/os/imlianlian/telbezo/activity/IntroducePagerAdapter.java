/*
 * Pages the intro screen's prebuilt views, which live in the activity's pages list. The adapter
 * only adds those views to the ViewPager and removes them from it, and it keeps no state of its
 * own.
 */
package os.imlianlian.telbezo.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class IntroducePagerAdapter extends PagerAdapter {
	final IntroduceActivity activity;

	public IntroducePagerAdapter(IntroduceActivity activity) {
		this.activity = activity;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pages.get(position));
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		return activity.pages.size();
	}

	/**
	 * The page view itself is returned as the key, so isViewFromObject can match a view to its
	 * page by identity alone.
	 */
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.pages.get(position));
		return activity.pages.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null saves nothing, and restoreState is empty to match.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {
	}
}
