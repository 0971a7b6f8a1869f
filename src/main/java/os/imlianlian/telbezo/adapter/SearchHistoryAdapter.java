/*
 * Shows saved search keywords, each with a delete button. The history list and the prefs store are
 * package-private, so DeleteHistoryClickListener can remove entries, persist the rest and refresh
 * this adapter. addItems appends without dropping duplicates, and clear empties only the in-memory
 * list.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.storage.PrefsStore;

public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Keywords in display order; this list is also the source of the string written back after a
	 * delete.
	 */
	List history;
	PrefsStore prefs;
	
	public SearchHistoryAdapter(Context context) {
		history = new ArrayList();
		inflater = LayoutInflater.from(context);
		prefs = new PrefsStore(context);
	}
	
	public String getHistory(int position) {
		return (String) history.get(position);
	}
	
	public void clear() {
		history.clear();
		notifyDataSetChanged();
	}
	
	public void addItems(List addItems) {
		history.addAll(addItems);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return getHistory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_search_history, null);
			holder = new HistoryViewHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_history);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		String str = (String) history.get(position);
		holder.textView.setText(str);
		// A new listener is attached on every bind because recycled rows change keyword. The
		// captured string, not the position, picks what to delete, so all equal entries are
		// removed.
		holder.deleteButton.setOnClickListener(new DeleteHistoryClickListener(this, str));
		return convertView;
	}

}
