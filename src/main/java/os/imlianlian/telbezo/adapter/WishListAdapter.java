/*
 * Shows a list of Notice items, each row giving a title, a creation date and, when present, a
 * reason and a link address. Rows are recycled through a WishViewHolder kept in the view tag, and
 * getView sets every visibility it controls on each bind, so recycled rows keep nothing from their
 * last item. Dividers frame the list: the top one is hidden on the first row and the bottom one on
 * the last.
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
import os.imlianlian.telbezo.dialog.StringUtils;
import com.a.a.a.lottery.Notice;

public class WishListAdapter extends BaseAdapter {
    
    /**
     * Raw list: addWishes must supply Notice objects, because getWish casts each element.
     */
    private List wishes;
    private LayoutInflater inflater;
    private Context context;

    public WishListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        wishes = new ArrayList();
    }
    
    public Notice getWish(int index){
        return (Notice) wishes.get(index);
    }
    
    public void clear(){
        wishes.clear();
        this.notifyDataSetChanged();
    }
    
    /**
     * Appends and redraws; call clear first to replace the content instead.
     */
    public void addWishes(List lists){
        wishes.addAll(lists);
        this.notifyDataSetChanged();
    }
    
    public int getCount() {
        return wishes.size();
    }
    
    public Object getItem(int position) {
        return getWish(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        WishViewHolder holder = null;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.listitem_lottery_wish, null);
            holder  = new WishViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.urlText = (TextView) convertView.findViewById(R.id.tv_url);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            // divider1 is looked up, but getView never changes its visibility.
            holder.divider0 = convertView.findViewById(R.id.view_div0);
            holder.divider1 = convertView.findViewById(R.id.view_div1);
            holder.divider2 = convertView.findViewById(R.id.view_div2);
            holder.divider3 = convertView.findViewById(R.id.view_div3);
            convertView.setTag(holder);
        }else{
            holder = (WishViewHolder) convertView.getTag();
        }
        
        if(position == 0){
            holder.divider0.setVisibility(View.GONE);
        }else{
            holder.divider0.setVisibility(View.VISIBLE);
        }
        
        // Checked against the current count, so after addWishes the old last row gets its bottom
        // divider back when it is redrawn.
        if(position == getCount() - 1){
            holder.divider3.setVisibility(View.GONE);
        }else{
            holder.divider3.setVisibility(View.VISIBLE);
        }
        
        Notice wish = getWish(position);
        holder.nameText.setText(wish.getTitle());
        holder.timeText.setText(wish.getCreateDate());

        // divider2 is hidden only when neither the reason nor the link line will be shown.
        if(StringUtils.isEmpty(wish.getReason()) && StringUtils.isEmpty(wish.getLinkUrl())){
            holder.divider2.setVisibility(View.GONE);
        }else{
            holder.divider2.setVisibility(View.VISIBLE);
        }
        
        if(StringUtils.isEmpty(wish.getReason())){
            holder.descText.setVisibility(View.GONE);
        }else{
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(wish.getReason());
        }
        
        if(StringUtils.isEmpty(wish.getLinkUrl())){
            holder.urlText.setVisibility(View.GONE);
        }else{
            holder.urlText.setVisibility(View.VISIBLE);
            holder.urlText.setText(wish.getLinkUrl());
        }
        
        return convertView;
    }

}
