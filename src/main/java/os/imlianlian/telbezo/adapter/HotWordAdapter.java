/*
 * Lists hot search words as single text rows, drawn from a private list that setKeywords replaces
 * as a whole.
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

import os.imlianlian.telbezo.R;

// 热门搜索词
public class HotWordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> keywords;

	public HotWordAdapter(Context context) {
		keywords = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
	}

	public String getKeyword(int position) {
		return keywords.get(position);
	}

	/**
	 * The words are copied into the adapter's own list, so later changes to the caller's list do
	 * not show; a null list throws.
	 */
	public void setKeywords(List<String> keywords) {
		this.keywords.clear();
		this.keywords.addAll(keywords);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return getKeyword(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and the text view is looked up on every call
		// because no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_hot_word, null);
		}
		((TextView) convertView.findViewById(R.id.tv_hot_word)).setText(keywords.get(position));
		return convertView;
	}

}
