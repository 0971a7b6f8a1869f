package os.imlianlian.telbezo.widget;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

/**
 * Adapter for the list dialog that shows an array of HTML-formatted strings, one per row, reusing
 * rows through a view holder stored in each row's default tag.
 */
class ListDialogAdapter extends BaseAdapter {
    final CommListviewDialog dialog;
    /**
     * setItems swaps this array, and the adapter itself sends no change notification.
     */
    String[] items;

    public ListDialogAdapter(CommListviewDialog dialog,String[] items){
        this.dialog = dialog;
        this.items = items;
    }

    public void setItems(String[] items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // Views are inflated and looked up only for new rows, while a recycled row brings its
        // holder back through its default tag.
        if(convertView == null){
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(dialog.context).inflate(R.layout.list_item_dialog, null);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.divider = convertView.findViewById(R.id.devide_view);
            convertView.setTag(holder);
        }else{
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Only the final row hides its divider; the else restores it, because a recycled row may
        // arrive with it hidden. With three items, position 2 hides it.
        if(position == items.length - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        //放置一个标记
        convertView.setTag(R.string.app_name, items[position]);

        // The text is parsed as HTML, so any markup in the strings is rendered rather than shown
        // literally.
        holder.name.setText(Html.fromHtml(items[position]));

        return convertView;
    }
}
