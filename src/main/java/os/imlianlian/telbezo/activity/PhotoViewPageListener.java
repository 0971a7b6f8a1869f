package os.imlianlian.telbezo.activity;

import android.support.v4.view.ViewPager;

class PhotoViewPageListener implements ViewPager.OnPageChangeListener {

	PhotoViewPageListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	final PhotoViewActivity activity;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.index = arg0;
		activity.countText.setText((activity.index + 1) + "/" + activity.bigUrls.length);
	}

}
