/*
 * PagerAdapter whose pages are View objects held in the package-private pages list. Each View is
 * both the page and its key, so isViewFromObject compares by identity.
 */
package os.imlianlian.telbezo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {
	List pages ;
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(pages != null && position < pages.size() && position > -1) {
			container.removeView((View) pages.get(position));
		}
	}

	@Override
	public int getCount() {
		// A null list, which is the state until something assigns pages, gives zero pages.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = null;
		if(position <= pages.size() && position >= 0) {
			container.addView((View) pages.get(position));
			obj = pages.get(position);
		}
		return obj;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
