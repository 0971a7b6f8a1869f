/*
 * Feeds a list of the user's winning records, stored as LotteryRecord items. getView caches row
 * views in a WinnerInfoHolder, binds the cover, name, id, counts, lucky number and draw time, and
 * styles the action button from the record's state. Each bind attaches fresh click listeners to
 * the cover and the button. actionsVisible hides the button and, through
 * WinnerDetailClickListener, disables the cover click; setWinnerStatus and markShowed edit a
 * record in place and redraw.
 */
package os.imlianlian.telbezo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import com.a.a.a.lottery.LotteryRecord;
import com.image.cache.core.ImageLoader;

public class WinnerInfoAdapter extends BaseAdapter {
    private List winners;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Package-private so WinnerDetailClickListener can read it when a click happens.
     */
    boolean actionsVisible = true; //操作按钮是否可见
    /**
     * Package-private so the click listeners can start activities, including for a result.
     */
    Activity activity;

    public WinnerInfoAdapter(Activity activity) {
        winners = new ArrayList();
        inflater = LayoutInflater.from(activity);
        imageLoader = ImageLoader.getInstance(activity);
        this.activity = activity;
    }

    public LotteryRecord getWinner(int i) {
        return (LotteryRecord) winners.get(i);
    }

    // 清空item列表
    public void clear() {
        winners.clear();
        notifyDataSetChanged();
    }

    /**
     * Updates only the first record whose lottery id matches; with no match nothing changes, but
     * the list still redraws. Setting status 1 on a record in state 0 turns its button into the
     * waiting-for-dispatch label.
     */
    public void setWinnerStatus(int id, int status) {
        for (LotteryRecord winner : (List<LotteryRecord>) winners) {
            if (winner.getLotteryId() == id) {
                winner.setState(status);
                break;
            }
        }
        notifyDataSetChanged();
    }

    // 对item列表进行填充
    public void addWinners(List list) {
        winners.addAll(list);
        notifyDataSetChanged();
    }

    // 设置操作按钮可见
    public void setActionsVisible(boolean visible) {
        actionsVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Sets the first matching record's showState to 1, so its action button then opens
     * LotteryShowedActivity instead of ShowPublishActivity.
     */
    public void markShowed(int lotteryId, int showState) {
        for (LotteryRecord winner : (List<LotteryRecord>) winners) {
            if (winner.getLotteryId() == lotteryId) {
                winner.setShowState(1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int i) {
        return getWinner(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WinnerInfoHolder holder;
        // Inflates only when no recycled row is given; the holder in the tag lets later binds skip
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_win_info, null);
            holder = new WinnerInfoHolder(this);
            holder.topDivider = view.findViewById(R.id.view_top);
            holder.bottomDivider = view.findViewById(R.id.div_bottom);
            holder.avatar =  (ImageView) view.findViewById(R.id.iv_head);
            holder.lotteryName = (TextView) view.findViewById(R.id.tv_lottery_name);
            holder.lotteryCode = (TextView) view.findViewById(R.id.tv_lottery_code);
            holder.allNeed = (TextView) view.findViewById(R.id.tv_all_need);
            holder.ownCode = (TextView) view.findViewById(R.id.tv_own_code);
            holder.ownerJoined = (TextView) view.findViewById(R.id.tv_owner_joined);
            holder.openTime = (TextView) view.findViewById(R.id.tv_opentime);
            holder.ownerDivider = view.findViewById(R.id.view_owner_div);
            holder.ownerState = (Button) view.findViewById(R.id.tv_owner_state);
            view.setTag(holder);
        } else {
            holder = (WinnerInfoHolder) view.getTag();
        }
        LotteryRecord winner = getWinner(i);
        imageLoader.displayImage(winner.getCoverPicUrl(), holder.avatar, R.drawable.img_default);
        holder.lotteryName.setText(winner.getLotteryName());
        holder.lotteryCode.setText("" + winner.getLotteryId());
        // Concatenation turns the number into text so setText does not read it as a resource id.
        holder.allNeed.setText(winner.getRecordCount() + "");
        holder.ownCode.setText(Html.fromHtml("幸运号码：<font color=\"#D63B3C\">" + winner.getRecordNo() + "</font>"));
        holder.ownerJoined.setText(Html.fromHtml("本期参与：<font color=\"#D63B3C\">" + winner.getJoinCount() + ""));
        holder.openTime.setText("" + winner.getLotteryTime());

        // State 0 shows a red confirm-address button, 1 and 2 a plain grey waiting label, and 3
        // and 4 a red button. Any other value changes nothing, so the button keeps whatever the
        // recycled row last showed.
        switch (winner.getState()) {
        case 0:
            holder.ownerState.setBackgroundResource(R.drawable.btn_red);
            holder.ownerState.setTextColor(Color.parseColor("#FFFFFF"));
            holder.ownerState.setText("确认收货地址");
            break;
        case 1:
        case 2:
            // Resource id 0 removes the background.
            holder.ownerState.setBackgroundResource(0);
            holder.ownerState.setTextColor(Color.parseColor("#999999"));
            holder.ownerState.setText("等待商品派发");
            break;
        case 3:
        case 4:
            holder.ownerState.setBackgroundResource(R.drawable.btn_red);
            holder.ownerState.setTextColor(Color.parseColor("#FFFFFF"));

            if (winner.getShowState() == 0) {
                holder.ownerState.setText("");
            } else {
                holder.ownerState.setText("");
            }
            break;
        default:
            break;
        }

        // New listeners on each bind capture the record now shown in this recycled row.
        holder.avatar.setOnClickListener(new WinnerDetailClickListener(this, winner));
        holder.ownerState.setOnClickListener(new WinnerActionClickListener(this, winner));
        //隐藏晒单按钮
        if (!actionsVisible) {
            holder.ownerDivider.setVisibility(View.GONE);
            holder.ownerState.setVisibility(View.GONE);
        } else {
            holder.ownerDivider.setVisibility(View.VISIBLE);
            holder.ownerState.setVisibility(View.VISIBLE);
        }
        // The first row has no top divider and the last has no bottom one; a single row has
        // neither.
        if (i == 0) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        if (i != getCount() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

        return view;
    }
}
