/*
 * Pager adapter for the banner that pages through a list of ready-made views: each page's key
 * object is the view itself, added to the pager when it is shown and removed when it is destroyed.
 */
package os.imlianlian.telbezo.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    final ScrollImage image;
    /**
     * Entries must be View instances, because instantiateItem casts them when adding.
     */
    private List items = null;

    public ImagePagerAdapter(ScrollImage image, List items){
        this.image = image;
        this.items = items;
    }

    public void setItems(List items){
        this.items = items;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Needs a non-null list, supplied by the constructor or by setItems.
        return items.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) items.get(position));
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores what it gets.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
