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

	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) activity.pages.get(paramInt));
	}

	public void finishUpdate(View paramView) {
	}

	public int getCount() {
		return activity.pages.size();
	}

	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) activity.pages.get(paramInt));
		return activity.pages.get(paramInt);
	}

	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View paramView) {
	}
}
