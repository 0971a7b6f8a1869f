/*
 * Feeds a list with LotteryInfo rows, runs a countdown for some rows and sends add-to-cart
 * requests. getView builds a fresh row and holder on each call and picks one of four layouts from
 * the lottery state. A state-1 row posts a message holding its holder and lottery to the
 * MyLotteryHandler made in the constructor, and that handler keeps re-posting it to refresh the
 * time text. Network replies reach onResult and onMessage and are turned into handler messages, so
 * the UI work they trigger runs on the handler's thread. setCurrentUid must be called before any
 * state-2 row is bound, because that branch compares against it.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.callback.CountdownListener;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.MyProgressView;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryInfo;
import com.image.cache.core.ImageLoader;
import com.telbezo.operation.ShopCarOperation;

public class MyLotteryAdapter extends BaseAdapter implements ResponseListener {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Raw list: addLotteries must supply only LotteryInfo objects, because getLottery casts each
     * element.
     */
    private List lotteries = new ArrayList();
    /**
     * Compared with the winner's uid in state-2 rows; it stays null until setCurrentUid runs.
     */
    private String currentUid;
    /**
     * Package-visible so MyLotteryHandler can post its own countdown messages and clear can cancel
     * them.
     */
    Handler handler;
    /**
     * The handler writes the cart count here after an add-to-cart reply.
     */
    PrefsStore prefs;
    /**
     * Optional; the handler calls it three seconds after a countdown reaches zero and skips the
     * call while it is null.
     */
    CountdownListener listener;

    public MyLotteryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(context);
        prefs = new PrefsStore(context);

        this.context = context;
        initHandler();
    }

    /**
     * Splits a millisecond span into hours, minutes, seconds and hundredths, joined by colons with
     * no zero padding and no wrap at 24 hours; e.g. 3723450 gives 1 hour, 62-60 = 2 minutes,
     * 3723-3600-120 = 3 seconds and 450 ms shown as 45, so "1:2:3:45".
     */
    String formatTime(long msecs) {
        long hours = msecs / 3600000;
        long mins = msecs / 60000 - 60 * hours;
        long secs = (msecs / 1000) - 60 * 60 * hours - 60 * mins;
        long millis = msecs - 60 * 60 * 1000 * hours - 60 * mins * 1000 - secs * 1000;
        return hours + ":" + mins + ":" + secs + ":" + millis / 10;
    }

    private void initHandler() {
        // Handler() binds to the looper of the thread that builds the adapter, so the adapter must
        // be created on a thread with a looper, and all its messages run there.
        handler = new MyLotteryHandler(this);
    }

    /**
     * Sends an add-to-cart request of type 1700 with the stored user id; the reply comes back
     * through onResult as handler message 1700, which saves the cart count and opens the cart
     * screen.
     */
    final void addToCart(int lotteryId) {
        ShopCarOperation op = new ShopCarOperation(context, this,
                1700);
        Map map = new HashMap();
        map.put("opt", "add");
        map.put("uid",
                UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
        map.put("lotteryId", lotteryId);
        op.send(map, 1);
    }

    /**
     * Starts MainActivity from the adapter's context with a "shop" extra; the handler's 1700 case
     * calls it after storing the cart count.
     */
    final void openShopCart() {
        Intent intent = new Intent(context,
                os.imlianlian.telbezo.activity.MainActivity.class);
        intent.putExtra("shop", "shop");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 栈顶

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Inflates a new row and a new holder on every call and ignores convertView, so nothing
     * carries over from an earlier binding; the section shown depends on getState() being 2, 1, -1
     * or anything else.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = inflater.inflate(R.layout.listitem_fragment_me, null);
        MyLotteryViewHolder holder = new MyLotteryViewHolder(this);
        holder.topDivider = convertView.findViewById(R.id.view_top);
        
        holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
        holder.winFlag = (ImageView) convertView.findViewById(R.id.iv_win_flag);
        holder.winTypeLayout = (FrameLayout) convertView.findViewById(R.id.ll_win_type);
        
        holder.progressTypeLayout = (RelativeLayout) convertView
                .findViewById(R.id.rl_progress_type);

        holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.ll_progress);
        holder.openingLayout = (LinearLayout) convertView.findViewById(R.id.ll_opening_type);

        holder.lotteryName = (TextView) convertView.findViewById(R.id.tv_lottery_name);
        holder.joinedText = (TextView) convertView.findViewById(R.id.tv_joined);
        holder.needAllText = (TextView) convertView.findViewById(R.id.tv_need_all);
        holder.needLeftText = (TextView) convertView.findViewById(R.id.tv_need_left);

        holder.progressView = (MyProgressView) convertView.findViewById(R.id.progress);
        holder.timeDescText = (TextView) convertView.findViewById(R.id.tv_time_desc);
        holder.buyMoreButton = (Button) convertView.findViewById(R.id.btn_buy_more);

        holder.ownerText = (TextView) convertView.findViewById(R.id.tv_owner);
        holder.fromText = (TextView) convertView.findViewById(R.id.tv_from);
        holder.ownCodeText = (TextView) convertView.findViewById(R.id.tv_own_code);

        holder.ownerJoinedText = (TextView) convertView.findViewById(R.id.tv_owner_joined);
        holder.ownerStateText = (TextView) convertView.findViewById(R.id.tv_owner_state);

        // getLottery casts, so a list element that is not a LotteryInfo throws ClassCastException
        // here.
        LotteryInfo lottery = getLottery(position);
        imageLoader.displayImage(lottery.getCoverPic(), holder.headImage, R.drawable.img_default);
        holder.lotteryName.setText(lottery.getLotteryName());
        
        // The first row hides its top divider so the list starts without a line.
        if(position == 0){
            holder.topDivider.setVisibility(View.GONE);
        }else{
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        
        // State 2 shows only the winner block, filled from getWinInfo, which must be non-null on
        // this path.
        if (lottery.getState() == 2) {
            holder.winTypeLayout.setVisibility(View.VISIBLE);

            holder.progressLayout.setVisibility(View.GONE);
            holder.progressTypeLayout.setVisibility(View.GONE);

            holder.openingLayout.setVisibility(View.GONE);

            holder.ownerText.setText("" + lottery.getWinInfo().getUserName());
            holder.fromText.setText(Html.fromHtml("本期参与：<font color=\"#D63B3C\">"
                    + lottery.getWinInfo().getJoinCount() + "</font>"));
            holder.ownCodeText.setText(Html.fromHtml("幸运号码：<font color=\"#D63B3C\">"
                    + lottery.getWinInfo().getRecordNo() + "</font>"));
            holder.ownerJoinedText.setText("" + CommonUtil.stripDecimalPart(lottery.getOpenUpTime()));

            // currentUid.equals throws if setCurrentUid was never called; the winner flag shows
            // only when the current uid matches the winner's uid.
            if (currentUid.equals(lottery.getWinInfo().getUid())) {
                holder.winFlag.setVisibility(View.VISIBLE);
                
                holder.ownerStateText.setTextColor(Color.parseColor("#D63B3C"));
                
                if (lottery.getWinInfo().getState() == 0) {
                    holder.ownerStateText.setText("");
                } else {
                    holder.ownerStateText.setText("");
                }
                // Text and colour are set, but the status line ends hidden here, as it does in the
                // other branch.
                holder.ownerStateText.setVisibility(View.GONE);
            } else {
                holder.winFlag.setVisibility(View.GONE);
                holder.ownerStateText.setText("差丢丢运气宝贝就到手了（未中奖）");
                holder.ownerStateText.setTextColor(Color.parseColor("#999999"));
                holder.ownerStateText.setVisibility(View.GONE);
            }
        } else if (lottery.getState() == 1) {
            // State 1 shows the opening block with remaining = openUpMillis - now + elapsedMillis;
            // e.g. openUpMillis 1000 ms after now plus elapsedMillis 500 gives 1500, shown as
            // "0:0:1:50".
            holder.winTypeLayout.setVisibility(View.GONE);

            holder.progressLayout.setVisibility(View.GONE);
            holder.progressTypeLayout.setVisibility(View.GONE);

            holder.openingLayout.setVisibility(View.VISIBLE);

            long timeGap = lottery.getOpenUpMillis() - System.currentTimeMillis()
                    + lottery.getElapsedMillis();
            String timeStr = formatTime(timeGap);
            holder.timeDescText.setText(timeStr);

            {
                // Starts the countdown loop: message 1 carries this row's holder in obj and the
                // lottery under "info", which the handler reads back and re-posts every 10 ms.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = holder;
                Bundle bdl = new Bundle();
                bdl.putSerializable("info", lottery);
                msg.setData(bdl);
                handler.sendMessage(msg);
            }
        } else if (lottery.getState() == -1) {
            // State -1 shows the opening block with empty time text and starts no countdown.
            holder.winTypeLayout.setVisibility(View.GONE);

            holder.progressLayout.setVisibility(View.GONE);
            holder.progressTypeLayout.setVisibility(View.GONE);

            holder.openingLayout.setVisibility(View.VISIBLE);

            holder.timeDescText.setText("");
        } else {
            // Any other state shows the progress block with joined, total and remaining counts.
            holder.winTypeLayout.setVisibility(View.GONE);

            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressTypeLayout.setVisibility(View.VISIBLE);

            holder.openingLayout.setVisibility(View.GONE);

            holder.joinedText.setText(Html.fromHtml("本期参与：<font color=\"#D63B3C\">"
                    + lottery.getParticipateNum() + ""));
            holder.needAllText.setText(lottery.getUserNum() + "");
            holder.needLeftText.setText(Html.fromHtml("剩余<br/><font color=\"#D63B3C\">"
                    + lottery.getUserNumRemain() + "</font>"));
            // Progress is the sold share of the total: userNum 100 with userNumRemain 30 draws 70
            // of 100.
            holder.progressView.showProgress(lottery.getUserNum() - lottery.getUserNumRemain(),
                    lottery.getUserNum(), R.drawable.bg_progress_red);

            // Only rows in this branch get a buy-more listener; other rows are freshly inflated,
            // so they start without one.
            holder.buyMoreButton.setOnClickListener(new BuyMoreClickListener(this, lottery));
        }

        return convertView;
    }

    public Object getItem(int position) {
        return getLottery(position);
    }

    /**
     * Positions double as ids, so ids shift when the list is cleared and refilled.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return lotteries.size();
    }

    public LotteryInfo getLottery(int position) {
        return (LotteryInfo) lotteries.get(position);

    }

    /**
     * Also drops queued countdown (1) and after-countdown (2) messages, so loops tied to the old
     * rows stop once the list is emptied.
     */
    public void clear() {
        lotteries.clear();

        handler.removeMessages(1);
        handler.removeMessages(2);

        this.notifyDataSetChanged();
    }

    /**
     * Forwards a reply to the handler: type becomes what, so a 1700 reply from addToCart reaches
     * the cart case, and page goes into arg1, which that case stores as the cart count; rspArray,
     * rspObj2 and result are not passed on.
     */
    @Override
    public void onResult(Object rspObj, Object rspArray, Object rspObj2, int type, int page,
            int result) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = rspObj;
            msg.what = type;
            msg.arg1 = page;
            handler.sendMessage(msg);
        }
    }

    /**
     * Redraws all rows so winner flags are compared against the new uid.
     */
    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
        this.notifyDataSetChanged();
    }

    /**
     * Status text becomes message 100000, which the handler shows as a toast.
     */
    @Override
    public void onMessage(String resultTxt, int result, int requestType) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = resultTxt;
            msg.what = 100000;
            msg.arg1 = result;
            msg.arg2 = requestType;
            handler.sendMessage(msg);
        }
    }

    /**
     * Appends without removing duplicates, so an item added twice shows up twice.
     */
    public void addLotteries(List lists) {
        lotteries.addAll(lists);
        this.notifyDataSetChanged();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }
}
