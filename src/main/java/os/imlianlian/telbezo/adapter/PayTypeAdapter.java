/*
 * Lists payment channels with a selection mark. Each row shows the channel's image and
 * description, and the row at selectedIndex gets the selected icon while all other rows get the
 * unselected one. Calling setSelectedIndex redraws the list so the mark moves.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.a.a.a.lottery.PayChannel;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;

public class PayTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first channel is marked until a choice is made; a value outside the list
	 * marks no row.
	 */
	private int selectedIndex = 0;
	private ImageLoader imageLoader;
	private List payTypes;
	
	public PayTypeAdapter(Context context, List payTypes) {
		imageLoader = ImageLoader.getInstance(context);
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list, whose size is read on each getCount call.
		this.payTypes = payTypes;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	public PayChannel getPayType(int position) {
		return (PayChannel) payTypes.get(position);
	}
	
	@Override
	public int getCount() {
		return payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return getPayType(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so the holder is only local
		// scaffolding, and both selection branches set the icon explicitly.
		final PayTypeHolder holder = new PayTypeHolder(this);
		convertView = inflater.inflate(R.layout.include_paytype_layout, null);
		holder.iconView = (ImageView) convertView.findViewById(R.id.iv_tab_b);
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_pay_name);
		holder.selectedIconView = (ImageView) convertView.findViewById(R.id.iv_tab_b_select);
		if(position != selectedIndex) {
			holder.selectedIconView.setImageResource(R.drawable.icon_charge_pay_unselected);
		} else {
			holder.selectedIconView.setImageResource(R.drawable.icon_charge_pay_selected);
		}
		PayChannel channel = (PayChannel) payTypes.get(position);
		imageLoader.displayImage(channel.getBankImg(), holder.iconView, R.drawable.img_default);
		holder.nameText.setText(channel.getBankDesc());
		return convertView;
	}

}
