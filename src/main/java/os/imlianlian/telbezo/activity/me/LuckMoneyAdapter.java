/*
 * Backs a list of RedPackage rows. Callers append a page with addItems or empty the list with
 * clear, and both redraw the list. getView inflates a row once and afterwards reuses it through
 * the LuckMoneyViewHolder kept in its tag. One adapter-wide flag decides the style of every row.
 * When the flag is true, the used/expired label is hidden and the text is dark. When it is false,
 * the label shows and the text is grey. setAvailable does not redraw, so the flag must be set
 * before the redraw that addItems or clear triggers.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.a.a.a.lottery.RedPackage;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;

public class LuckMoneyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Raw list that holds RedPackage objects; getItemAt casts each one back.
	 */
	private List items;
	private ImageLoader imageLoader;
	/**
	 * Read by getView for row styling and by the click listener to decide whether a tap returns a
	 * result.
	 */
	private boolean available = true;// 是否可用红包

	public LuckMoneyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		items = new ArrayList();
	}

	/**
	 * Fills the views that both styles share, passing img_default along with the image URL to the
	 * loader.
	 */
	private void bindView(final RedPackage item, final LuckMoneyViewHolder holder) {
		imageLoader.displayImage(item.getImageUrl(), holder.image,
				R.drawable.img_default);
		holder.name.setText(item.getName());
		holder.desc.setText(item.getDescription());
		holder.startTime.setText(item.getStartTime());
		holder.endTime.setText(item.getEndTime());
	}

	/**
	 * Throws for a position outside 0..getCount()-1.
	 */
	public RedPackage getItemAt(int position) {
		return ((RedPackage) items.get(position));
	}

	public void addItems(List itemList) {
		items.addAll(itemList);
		notifyDataSetChanged();
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
	public boolean isAvailable(){
		return available;
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, which lets LuckMoneyCanUseItemClickListener pass the id straight
		// to getItemAt.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		LuckMoneyViewHolder holder;
		// Only a freshly inflated row needs its views looked up; a recycled row already carries
		// its holder as a tag.
		if (converView == null) {
			converView = inflater.inflate(R.layout.listitem_luck_money, null);
			holder = new LuckMoneyViewHolder(this);
			holder.image = (ImageView) converView.findViewById(R.id.iv_luck_money);
			holder.name = (TextView) converView.findViewById(R.id.tv_luck_money_name);
			holder.startTime = (TextView) converView.findViewById(R.id.tv_luck_money_start_time);
			holder.endTime = (TextView) converView.findViewById(R.id.tv_luck_money_end_time);
			holder.desc = (TextView) converView.findViewById(R.id.tv_luck_money_desc);
			holder.usedFlag = (TextView) converView.findViewById(R.id.tv_used_flag);
			converView.setTag(holder);
		} else {
			holder = (LuckMoneyViewHolder) converView.getTag();
		}
		final RedPackage item = getItemAt(position);
		// Both branches set every colour and the label's visibility, so a recycled row never keeps
		// the other style.
		if (available) {
			holder.usedFlag.setVisibility(View.GONE);
			holder.name.setTextColor(Color.parseColor("#2A2A2A"));
			holder.desc.setTextColor(Color.parseColor("#2A2A2A"));
			holder.startTime.setTextColor(Color.parseColor("#2A2A2A"));
			holder.endTime.setTextColor(Color.parseColor("#2A2A2A"));
			bindView(item, holder);
		} else {
			holder.usedFlag.setVisibility(View.VISIBLE);
			// Status 1 gets the used label; any other status gets the expired label.
			holder.usedFlag.setText(item.getStatus() == 1 ? "已使用": "已过期");
			holder.name.setTextColor(Color.parseColor("#666666"));
			holder.desc.setTextColor(Color.parseColor("#666666"));
			holder.startTime.setTextColor(Color.parseColor("#666666"));
			holder.endTime.setTextColor(Color.parseColor("#666666"));
			bindView(item, holder);
		}
		return converView;
	}
}
