/*
 * Feeds a timeline of participation records. getView caches row views in a RecordHolder and binds
 * the avatar, name, join count, time and origin. A date header, with a short 1px-wide connector,
 * shows on the first row and on any row whose date part differs from the row above. Each row's
 * divider is aligned to the top and bottom of its content at a 32dp left margin.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import com.a.a.a.lottery.Participation;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;

public class RecordAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Used to convert dp values to pixels for margins and sizes.
     */
    private Context context;

    public RecordAdapter(Context context){
        imageLoader = ImageLoader.getInstance(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    /**
    *   解析时间，返回日期
     */
    private String getFirstWord(String str) {
        // Returns the text before the first space, or the whole string when there is none, so "A
        // B" gives "A"; input that StringUtils.isEmpty reports empty gives an empty string.
        return StringUtils.isEmpty(str) ? "" : str.split(" ")[0];
    }

    /**
     * 根据索引位置获得item对象
     */
    public Participation getItemAt(int i) {
        return (Participation) items.get(i);
    }

    /**
     * 清空list
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 对list进行填写
     */
    public void addItems(List list) {
        // Appends; call clear first when a full reload is wanted.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable across reloads.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecordHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_records, null);
            holder = new RecordHolder(this);

            holder.avatar = (ImageView) view.findViewById(R.id.iv_usrimg);
            holder.name = (TextView) view.findViewById(R.id.tv_usrname);
            holder.joinedCount = (TextView) view.findViewById(R.id.tv_joined);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.from = (TextView) view.findViewById(R.id.tv_from);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.divider = view.findViewById(R.id.view_div);
            holder.secondDivider = view.findViewById(R.id.view_div_1);
            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }

        Participation participation = getItemAt(i);
        imageLoader.displayImage(participation.getHead(), holder.avatar, R.drawable.icon_face);
        holder.name.setText(participation.getName());
        holder.joinedCount.setText(Html.fromHtml("参与了<font color=\"#d63b3c\">" + participation.getNum() + "</font>次"));
        holder.time.setText(participation.getTime());
        // Shows the record's number and IP separated by two spaces.
        holder.from.setText(participation.getNo() + "  " + participation.getIp());
        // The divider's existing params are edited in place, while the connector gets fresh params
        // on each bind: 1px wide, 5dp tall.
        RelativeLayout.LayoutParams divParam = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        RelativeLayout.LayoutParams div1Param = new RelativeLayout.LayoutParams(1, CommonUtil.dpToPx(context, 5.0F));
        // The first row always shows its date header.
        if (i == 0) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(getFirstWord(participation.getTime()));
            div1Param.leftMargin = CommonUtil.dpToPx(context, 32.0F);
            holder.secondDivider.setLayoutParams(div1Param);
            holder.secondDivider.setVisibility(View.VISIBLE);
        } else if (i > 0) {
            String date = getFirstWord(participation.getTime());
            String preDate = getFirstWord(((Participation) items.get(i - 1)).getTime());
            // Rows with times "A x" and "A y" share the date "A", so the second row hides its
            // header and connector.
            if (date.equals(preDate)) {
                holder.date.setVisibility(View.GONE);
                holder.secondDivider.setVisibility(View.GONE);
            } else {
                // A new date shows the header and a connector 32dp from the left, the same margin
                // as the divider.
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(getFirstWord(participation.getTime()));
                div1Param.leftMargin = CommonUtil.dpToPx(context, 32.0F);
                holder.secondDivider.setLayoutParams(div1Param);
                holder.secondDivider.setVisibility(View.VISIBLE);
            }
        }
        // Aligning top and bottom to ll_content stretches the divider over the row's content
        // height.
        divParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_content);
        divParam.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_content);
        divParam.leftMargin = CommonUtil.dpToPx(context, 32.0F);
        holder.divider.setLayoutParams(divParam);
        return view;
    }
}
