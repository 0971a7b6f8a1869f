/*
 * Backs a list that shows LotteryInfo rows first and Post rows after them, both drawn in one
 * recycled row layout whose sections are switched on and off for each item. getItem and getView
 * map a position below lotteryItems' size to lotteryItems, and any other position to showItems at
 * position minus that size. A praise tap calls requestPraise, whose reply goes through onResult to
 * ShowInfoHandler2, which updates the Post at the index carried in arg1 and redraws the list.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.Post;
import com.image.cache.core.ImageLoader;
import com.telbezo.operation.ShowOperation;

public class ShowInfoAdapter2 extends BaseAdapter implements ResponseListener {
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * These come before every show item, so their count offsets every show position.
     */
    private List lotteryItems = new ArrayList();
    /**
     * Package-visible so ShowInfoHandler2 can update praised items by index.
     */
    List showItems = new ArrayList();
    /**
     * Three square layouts shared by all rows, one per photo slot; only their margins differ.
     */
    private LinearLayout.LayoutParams firstParams;
    private LinearLayout.LayoutParams secondParams;
    private LinearLayout.LayoutParams thirdParams;

    Context context;

    private Handler handler;

    public ShowInfoAdapter2(Context context, int screenWidth) {
        imageLoader = ImageLoader.getInstance(context);
        inflater = LayoutInflater.from(context);
        // The three photos share the width left after 99 dp; if dpToPx turns 99 into 297 px, a
        // 1080 px screen gives (1080-297)/3 = 261 px squares, with the gap as right margin on the
        // first, both margins on the second and left margin on the third.
        int gap = CommonUtil.dpToPx(context, 6.0F);
        int widthOfLayout = (screenWidth - CommonUtil.dpToPx(context, 99.0F)) / 3;

        firstParams = new LinearLayout.LayoutParams(widthOfLayout, widthOfLayout);
        firstParams.rightMargin = gap;

        secondParams = new LinearLayout.LayoutParams(widthOfLayout, widthOfLayout);
        secondParams.rightMargin = gap;
        secondParams.leftMargin = gap;

        thirdParams = new LinearLayout.LayoutParams(widthOfLayout, widthOfLayout);
        thirdParams.leftMargin = gap;

        this.context = context;

        initHandler();
    }

    /**
     * position here is the index into showItems, not the list position, because the praise reply
     * uses it to find the item again.
     */
    private void bindShow(int position, Post showItem, PrizeItemHolder holder) {
        holder.nameText.setText(showItem.getLotteryName());
        holder.codeText.setText("" + showItem.getLotteryId());
        holder.userText.setText(showItem.getName());
        holder.timeText.setText(CommonUtil.stripDecimalPart(showItem.getTime()));
        holder.titleText.setText(showItem.getText());
        imageLoader.displayImage(showItem.getHead(), holder.icon);

        // Up to three comma-separated small-photo addresses fill the slots, and any beyond three
        // are ignored.
        String[] photos = showItem.getPhotosSmall().split(",");
        for (int i = 0; i < photos.length && i < 3; ++i) {
            holder.images[i].setVisibility(View.VISIBLE);
            imageLoader.displayImage(photos[i], holder.images[i], R.drawable.img_default);
        }
        // Unused slots become INVISIBLE rather than GONE, which keeps the three column widths, and
        // they must be reset because a recycled row may have shown more photos; e.g. with two
        // photos the loop starts at 2 and hides only slot 2.
        for (int i = Math.min(photos.length, 3); i < 3; ++i) {
            holder.images[i].setVisibility(View.INVISIBLE);
        }

        // Praise 1 shows the praised icon and any other value the unpraised one, while the click
        // listener sends a request only when praise is 0.
        if (showItem.getPraise() == 1) {
            holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0,
                    0);
        } else {
            holder.praiseText
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_uppraise, 0, 0, 0);
        }

        holder.praiseText.setText(showItem.getPraiseNum() + ")");
        // A new listener on each bind, so it holds the item and index currently bound to this row.
        holder.praiseText.setOnClickListener(new PraiseClickListener2(this, showItem, position));

        holder.detailText.setOnClickListener(new DetailClickListener(context, showItem));
    }

    /**
     * Lottery rows use only the product section; the lottery id is shown as text.
     */
    private void bindLottery(LotteryInfo lottery, PrizeItemHolder holder) {
        imageLoader.displayImage(lottery.getCoverPic(), holder.productImage, R.drawable.img_default);
        holder.productNameText.setText(lottery.getLotteryName());
        holder.productCodeText.setText(lottery.getLotteryId() + "");
    }

    /**
     * Sends a praise request of type 1607 (map type 3) with the user id and post id, and passes
     * the showItems index as the second argument to send; ShowInfoHandler2 later reads arg1 of the
     * 1607 reply as the index to mark.
     */
    void requestPraise(String id, int position) {
        ShowOperation op = new ShowOperation(context, this, 1607);
        Map map = new HashMap();
        map.put("type", 3);
        map.put("uid", UserPrefs.getUserString(context, "Uid"));
        map.put("id", id);
        op.send(map, position);
    }

    private void initHandler() {
        handler = new ShowInfoHandler2(this);
    }

    /**
     * Empties both sections together, so positions start again at lottery rows.
     */
    public void clear() {
        showItems.clear();
        lotteryItems.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException and drops every lottery
     * with this id, not just the first; show rows move up in the list but keep their showItems
     * index.
     */
    public void removeLotteryById(int id) {
        for (Iterator it = lotteryItems.iterator(); it.hasNext();) {
            LotteryInfo item = (LotteryInfo) it.next();
            if (id == item.getLotteryId()) {
                it.remove();
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * type becomes what, so 1607 replies reach the praise case; page goes into arg1 and result
     * into arg2.
     */
    @Override
    public void onResult(Object rspObj, Object rspArray, Object rspObj2, int type, int page,
            int result) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = rspObj;
            msg.arg1 = page;
            msg.arg2 = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * Status text is sent as message 100000, which ShowInfoHandler2 has no case for.
     */
    @Override
    public void onMessage(String resultTxt, int result, int requestType) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 100000;
            msg.obj = resultTxt;
            msg.arg1 = result;
            msg.arg2 = requestType;
            handler.sendMessage(msg);
        }
    }

    public void addLotteries(List list) {
        lotteryItems.addAll(list);
        this.notifyDataSetChanged();
    }

    public void addShows(List list) {
        showItems.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // E.g. 2 lotteries and 3 posts give 5 rows, and position 3 maps to showItems[1].
        return showItems.size() + lotteryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position < lotteryItems.size() ? lotteryItems.get(position) : showItems
                .get(position - lotteryItems.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeItemHolder holder = null;
        // Only a freshly inflated row looks up its views; a recycled row reuses the holder in its
        // tag, so every visibility below is set on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_showinfo, null);

            holder = new PrizeItemHolder(this);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.userText = (TextView) convertView.findViewById(R.id.tv_usr);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);

            holder.topDivider = convertView.findViewById(R.id.view_div_top);

            holder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);

            holder.divider = convertView.findViewById(R.id.view_praise);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_go_buy);

            holder.icon = (ImageView) convertView.findViewById(R.id.img_head);
            holder.images = new ImageView[3];

            holder.layoutTop = (LinearLayout) convertView.findViewById(R.id.ll_show_content);
            holder.layoutFooter = (LinearLayout) convertView.findViewById(R.id.ll_can_show_info);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_show_product);
            holder.productNameText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.productCodeText = (TextView) convertView.findViewById(R.id.tv_product_code);
            holder.goShowText = (TextView) convertView.findViewById(R.id.btn_go_show);

            // Each slot gets its own shared params, which fixes its size and margins.
            holder.images[0] = (ImageView) convertView.findViewById(R.id.image_1);
            holder.images[0].setLayoutParams(firstParams);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.image_2);
            holder.images[1].setLayoutParams(secondParams);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.image_3);
            holder.images[2].setLayoutParams(thirdParams);

            convertView.setTag(holder);
        } else {
            holder = (PrizeItemHolder) convertView.getTag();
        }

        // The first row hides its top divider.
        if (position == 0) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        // A lottery row shows only the footer section with the product.
        if (position < lotteryItems.size()) {
            holder.layoutFooter.setVisibility(View.VISIBLE);
            holder.layoutTop.setVisibility(View.GONE);
            holder.layoutBottom.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);

            LotteryInfo item = (LotteryInfo) lotteryItems.get(position);
            bindLottery(item, holder);
        } else {
            // A Post row shows the content and praise sections; the praise divider stays hidden in
            // both branches.
            holder.layoutFooter.setVisibility(View.GONE);
            holder.layoutTop.setVisibility(View.VISIBLE);
            holder.layoutBottom.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            Post showItem = (Post) showItems.get(position - lotteryItems.size());
            // the praise reply indexes showItems, which follow the lottery rows
            bindShow(position - lotteryItems.size(), showItem, holder);
        }

        return convertView;
    }
}
