/*
 * List adapter that shows participation records beneath a blank header row. Callers append records
 * with addItems. getCount adds one row for the header, and getView shifts every later position
 * down by one to find its record. Rows are recycled through a holder stored in each view's tag.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.a.a.a.lottery.Participation;
import os.imlianlian.telbezo.R;

public class CalculateListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	
	public CalculateListAdapter(Context context) {
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
	}
	
	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	// one extra row for the header at position 0
	@Override
	public int getCount() {
		// An empty list shows no header either, while 3 records give 4 rows.
		return items.isEmpty() ? 0 : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_calculate, null);
			holder = new SimpleViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.textview1);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textview2);
			holder.detail = (TextView) convertView.findViewById(R.id.textview3);
			convertView.setTag(holder);
		} else {
			holder = (SimpleViewHolder) convertView.getTag();
		}
		if(position == 0) {
			holder.title.setText("");
			holder.subtitle.setVisibility(View.GONE);
			holder.detail.setText("");
		} else {
			// Position 2 reads record 1, because row 0 is the header.
			Participation participation = (Participation) items.get(position - 1);
			holder.title.setText(participation.getTime());
			// Needed because a recycled header view arrives with its subtitle still GONE.
			holder.subtitle.setVisibility(View.VISIBLE);
			// Concatenation turns the number into a String before setText.
			holder.subtitle.setText("" + participation.getNo());
			holder.detail.setText(participation.getName());
		}
		return convertView;
	}

}
