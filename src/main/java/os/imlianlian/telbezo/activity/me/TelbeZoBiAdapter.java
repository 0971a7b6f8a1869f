/*
 * Lists CoinRecord rows, each showing a time, a remark and a signed, coloured amount. Pages are
 * appended with addItems and removed with clear, and both redraw the list. getView inflates a row
 * once and then reuses it through the TelbeZoBiViewHolder kept in its tag.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.a.a.a.lottery.CoinRecord;
import os.imlianlian.telbezo.R;

public class TelbeZoBiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Raw list that holds CoinRecord objects; getItemAt casts each one back.
	 */
	private List items;

	public TelbeZoBiAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
	}

    public CoinRecord getItemAt(int position) {
        return (CoinRecord) items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List itemList) {
        items.addAll(itemList);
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        TelbeZoBiViewHolder holder;
        // Only new rows look up their views; recycled rows reuse the holder from their tag.
        if (converView == null) {
            converView = inflater.inflate(R.layout.listitem_user_qiangbaobi, null);
            holder = new TelbeZoBiViewHolder(this);
            holder.time = (TextView) converView.findViewById(R.id.tv_time);
            holder.name = (TextView) converView.findViewById(R.id.tv_name);
            holder.count = (TextView) converView.findViewById(R.id.tv_cnt);
            converView.setTag(holder);
        } else {
            holder = (TelbeZoBiViewHolder) converView.getTag();
        }
        final CoinRecord item = getItemAt(position);
        holder.time.setText(item.getTime());
        holder.name.setText(item.getRemark());
        // type 0 is spending, anything else is income
        if (item.getType() == 0) {
           // Example: a cost of 5 with type 0 shows "-5" in green, while the same cost with type 1
           // shows "+5" in red.
           holder.count.setText("-" + item.getCost());
           holder.count.setTextColor(Color.parseColor("#00832A"));
        } else {
           holder.count.setText("+" + item.getCost());
           holder.count.setTextColor(Color.parseColor("#D63B3C"));
        }
        return converView;
    }
}
