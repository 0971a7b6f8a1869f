package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import com.a.a.a.lottery.LotteryInfo;
import os.imlianlian.telbezo.R;

/**
 * Adapter for the item list of an EmptyQBView; every list element is cast to LotteryInfo in
 * getView.
 */
class EmptyQBAdapter extends BaseAdapter {

	/**
	 * The items
	 */
	private List items;

	/**
	 * The owning view
	 */
	final EmptyQBView owner;

	/**
	 * The Constructor
	 */
	public EmptyQBAdapter(EmptyQBView view, Context context) {
		super();
		owner = view;
	}

	/**
	 * Notifies the attached observers that the underlying data has been changed
	 * and any View reflecting the data set should refresh itself.
	 * 
	 * @param items
	 *            The items
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so setItems(null) clears the list.
		return items == null ? 0 : items.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmptyViewHolder holder = null;
		// Rows are recycled: a view is inflated and its children looked up into a holder only when
		// there is no convertView to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.listitem_recommend_item, null);
			holder = new EmptyViewHolder(owner);
			holder.secondIconView = (ImageView) convertView
					.findViewById(R.id.iv_ten_flag);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_telbezo_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_telbezo_name);
			holder.progressBar = (android.widget.ProgressBar) convertView
					.findViewById(R.id.pv_progress);

			convertView.setTag(holder);
		} else {
			holder = (EmptyViewHolder) convertView.getTag();
		}

		LotteryInfo info = ((LotteryInfo) items.get(position));

		holder.titleView.setText(info.getLotteryName());

		// usernum is the number who have joined. Example: 200 total, 50 remaining gives 150 * 100
		// / 200 = 75. With 199 remaining, 1 * 100 / 200 is 0 by integer division and is raised to
		// 1 below.
		int usernum = info.getUserNum() - info.getUserNumRemain();
		int compl = (usernum == 0) ? 0 : (usernum * 100)
				/ info.getUserNum();

		// Show at least 1% once anyone has joined
		if (compl == 0 && usernum != 0)
			compl = 1;

		holder.progressBar.setProgress(compl);

		owner.imageLoader.displayImage(info.getCoverPic(), holder.iconView, R.drawable.img_default);

		return convertView;
	}

}
