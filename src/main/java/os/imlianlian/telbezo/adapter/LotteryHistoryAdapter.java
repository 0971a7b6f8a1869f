/*
 * Feeds a list of past lottery draws, stored as LotteryInfo items. getView inflates a row only
 * when no recycled view is given and keeps its child views in a LotteryHistoryHolder through the
 * view tag. It then binds the id, draw time, winner avatar and name, location, lucky number and
 * join count. Each bind attaches a HistoryClickListener to the avatar.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import com.a.a.a.lottery.LotteryInfo;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;

public class LotteryHistoryAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Package-private so HistoryClickListener can start activities from it.
     */
    Context context;

    public LotteryHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(context);
        items = new ArrayList();
        this.context = context;
    }

    /**
     * 根据索引位置获得item对象
     */
    public LotteryInfo getItemAt(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list; getItem goes through
        // here.
        return (LotteryInfo) items.get(i);
    }

    /**
     * 清空item列表
     */
    public void clear() {
        items.clear();
        // Each mutation ends with notifyDataSetChanged so the attached list redraws.
        notifyDataSetChanged();
    }

    //对item列表进行填写
    public void addItems(List item) {
        // Appends to the current items; to replace them, call clear first.
        items.addAll(item);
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
        // The id is the position, so it changes whenever the list is cleared or refilled.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LotteryHistoryHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_lottery_history, null);
            holder = new LotteryHistoryHolder(this);
            holder.avatar = (ImageView) view.findViewById(R.id.iv_head);
            holder.lotteryId = (TextView) view.findViewById(R.id.tv_lottery_id);
            holder.openTime = (TextView) view.findViewById(R.id.tv_opentime);
            holder.owner = (TextView) view.findViewById(R.id.tv_owner);
            holder.from = (TextView) view.findViewById(R.id.tv_from);
            holder.ownCode = (TextView) view.findViewById(R.id.tv_own_code);
            holder.ownerJoined = (TextView) view.findViewById(R.id.tv_owner_joined);
            holder.openedLayout = (LinearLayout) view.findViewById(R.id.ll_opened);
            holder.topDivider = view.findViewById(R.id.view_top);
            holder.bottomDivider = view.findViewById(R.id.view_bottom);
            // Later binds of this recycled view read the holder back instead of calling
            // findViewById.
            view.setTag(holder);
        } else {
            holder = (LotteryHistoryHolder) view.getTag();
        }
        // Both branches set visibility because a recycled row may carry the other state; a
        // one-item list hides both dividers.
        if (i == 0) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        if (i == items.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        LotteryInfo historyInfo = (LotteryInfo) items.get(i);
        //抢宝ID
        holder.lotteryId.setText("" + historyInfo.getLotteryId());
        //抢宝开奖时间
        holder.openTime.setText("" + CommonUtil.stripDecimalPart(historyInfo.getLotteryTime()));
        //设置中奖者头像
        imageLoader.displayImage(historyInfo.getHead(), holder.avatar);
        //中奖者名字
        holder.owner.setText(Html.fromHtml("获得者：<font color=\"#0071D1\">" + historyInfo.getName() + "</font>"));
        //设置IP地址
        holder.from.setVisibility(StringUtils.isEmpty(historyInfo.getIpLocation()) && StringUtils.isEmpty(historyInfo.getIp()) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden; the view shows when either the location or
        // the IP is non-empty.
        holder.from.setText(historyInfo.getIpLocation() + " " + historyInfo.getIp());
        //中奖幸运号码
        holder.ownCode.setText(Html.fromHtml("幸运号码：<font color=\"#D63B3C\">" + historyInfo.getCaipiaoNo() + "</font>"));
        //本期参与 总参与次数
        holder.ownerJoined.setText(Html.fromHtml("本期参与：<font color=\"#D63B3C\">" + historyInfo.getJoinNum() + ""));
        // A new listener on each bind ties the click to the item now shown in this recycled row.
        holder.avatar.setOnClickListener(new HistoryClickListener(this, historyInfo));

        return view;
    }
}
