/*
 * Pager adapter that inflates one page per image path string and loads the path through
 * ImageLoader. It remembers the path of the page the pager marks as primary, and the preview
 * activities read that path with getCurrentItem.
 */
package os.imlianlian.telbezo.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.ImageLoader;

public class TalkImageViewAdapter extends PagerAdapter {

	private Context context;

	private List items;

	private String currentItem;

	private ImageLoader imageLoader;

	public TalkImageViewAdapter(Context context) {

		this.context = context;
		items = new ArrayList();
		imageLoader = ImageLoader.getInstance();
	}

	public List getItems() {
		return items;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public String getCurrentItem() {
		return currentItem;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, so after removeItem the
		// later pages move down one slot.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Items must be Strings, or this cast fails.
		String data = (String) items.get(position);

		View v = LayoutInflater.from(context).inflate(
				R.layout.pageitem_talk_img_view, container, false);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		imageLoader.loadImage(data, imageView);

		container.addView(v, 0);

		return v;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// On an empty list currentItem keeps its previous value, for example after the last item
		// is removed.
		if (items.isEmpty() || items == null) {

		} else {
			currentItem = (String) items.get(position);
			Log.i("---", currentItem + ":" + position);
		}
	}

}
