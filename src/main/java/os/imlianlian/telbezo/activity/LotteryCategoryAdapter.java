/*
 * Lists the categories held in the activity's categories field and reads and replaces that field
 * directly, so the activity and adapter share one list. Rows are recycled through a view holder
 * stored as the view's tag, and icons load through the activity's image loader with a default
 * drawable.
 */
package os.imlianlian.telbezo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.a.a.a.lottery.Category;

import os.imlianlian.telbezo.R;

class LotteryCategoryAdapter extends BaseAdapter {
	final LotteryCategoryActivity activity;

	LotteryCategoryAdapter(LotteryCategoryActivity activity) {
		this.activity = activity;
	}

	public void clear() {
		activity.categories.clear();
		notifyDataSetChanged();
	}

	public void setData(List<Category> categories) {
		activity.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activity.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Using the position as the id lets the item click listener treat the id as an index into
		// categories.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryCategoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_category, null);
			viewHolder = new LotteryCategoryViewHolder(activity);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_category);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.topDivider = convertView.findViewById(R.id.view_1);
			viewHolder.bottomDivider = convertView.findViewById(R.id.view_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LotteryCategoryViewHolder) convertView.getTag();
		}
		Category category = (Category) activity.categories.get(position);
		viewHolder.nameView.setText(category.getName());
		activity.imageLoader.displayImage(category.getIcon(), viewHolder.icon, R.drawable.img_default);
		// Both dividers are set on every bind because a recycled row keeps its old visibility.
		// Only the last row shows the bottom divider and every other row shows the top one, so
		// with 3 items row 2 gets the bottom line.
		if (position == getCount() - 1) {
			viewHolder.bottomDivider.setVisibility(View.VISIBLE);
			viewHolder.topDivider.setVisibility(View.GONE);
		} else {
			viewHolder.topDivider.setVisibility(View.VISIBLE);
			viewHolder.bottomDivider.setVisibility(View.GONE);
		}
		return convertView;
	}
}
