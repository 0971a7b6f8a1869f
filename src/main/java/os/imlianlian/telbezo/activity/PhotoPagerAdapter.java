/*
 * Pages through the photo viewer's images, one page per entry of bigUrls. Each page is inflated
 * fresh and gives the image loader the large URL together with the smallUrls entry at the same
 * index. It also registers a PhotoViewTapListener that closes the activity. No pager state is
 * saved, and every item reports POSITION_NONE.
 */
package os.imlianlian.telbezo.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.widget.LoadingImageView;

import uk.co.senab.photoview.PhotoView;

class PhotoPagerAdapter extends PagerAdapter {

	PhotoPagerAdapter(PhotoViewActivity activity) {
		this.activity = activity;
	}

	final PhotoViewActivity activity;

	@Override
	public int getCount() {
		// smallUrls must be at least as long as bigUrls, because instantiateItem indexes both with
		// the same position.
		return activity.bigUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, since instantiateItem returns the inflated view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.listitem_gallery, container, false);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.imageView);
		LoadingImageView loadingImageView = (LoadingImageView) view.findViewById(R.id.loading_imageview);
		photoView.a(new PhotoViewTapListener(this));
		activity.imageLoader.display(activity.bigUrls[position], photoView, loadingImageView, activity.smallUrls[position],
				true);
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
		// all pages are rebuilt from the current arrays.
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
