/*
 * Supplies record text to the records grid. setRecords replaces the adapter's own list and
 * refreshes the grid, and getView shows each record in a recycled or newly inflated item view.
 */
package os.imlianlian.telbezo.activity.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;

class RecordsAdapter extends BaseAdapter {
	final RecordsPopupWindow popup;

	@SuppressWarnings("rawtypes")
	private List records = new ArrayList();
	private Context context;
	private LayoutInflater inflater;

	public RecordsAdapter (RecordsPopupWindow popup, Context context) {
		super();
		this.popup = popup;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Copies the records into the adapter's own list, so later changes to the caller's list are
	 * not shown until setRecords is called again.
	 */
	@SuppressWarnings("unchecked")
	public void setRecords (List records) {
		this.records.clear();
		this.records.addAll(records);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.layout_item_textview, null);
		}
		((TextView) convertView.findViewById(R.id.tv_record)).setText(records
				.get(position) + "");
		return convertView;
	}
}
