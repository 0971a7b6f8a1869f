/*
 * Backs the list of shown posts. getView inflates or recycles a row and hides the top divider on
 * the first row. bindView then fills the names, code, time, text, avatar, praise state and up to
 * three thumbnails. Thumbnail sizes come from the width given to the constructor and are shared by
 * every row. A praise tap calls praise; replies then arrive through onResult or onMessage as
 * Messages to ShowInfoHandler, which marks the post praised and refreshes, or toasts the text.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.graphics.Color;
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
import java.util.List;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.operation.ShowOperation;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.Post;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class ShowInfoAdapter extends BaseAdapter implements ResponseListener {

	public ShowInfoAdapter(Context context, int width) {
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		// 计算宽度
		int space = CommonUtil.dpToPx(context, 99.0F);
		int size = (width - space) / 3;
		System.out.println(width);
		System.out.println(size);
		// Puts 6dp gaps between neighbours: the first image has a right margin, the middle image
		// both margins and the last image a left margin.
		firstParams = new LinearLayout.LayoutParams(size, size);
		firstParams.rightMargin = CommonUtil.dpToPx(context, 6.0F);
		middleParams = new LinearLayout.LayoutParams(size, size);
		middleParams.rightMargin = CommonUtil.dpToPx(context, 6.0F);
		middleParams.leftMargin = CommonUtil.dpToPx(context, 6.0F);
		lastParams = new LinearLayout.LayoutParams(size, size);
		lastParams.leftMargin = CommonUtil.dpToPx(context, 6.0F);
		this.context = context;
		// The handler binds to the looper of the thread running this constructor.
		initHandler();
	}

	private LayoutInflater inflater;
	/**
	 * Package-visible so ShowInfoHandler can update a post's praise state by row position.
	 */
	List items = new ArrayList();
	private ImageLoader imageLoader;
	Context context;
	private Handler handler;

	/**
	 * Created once and assigned to the image slots of every inflated row.
	 */
	private LinearLayout.LayoutParams lastParams;

	private LinearLayout.LayoutParams middleParams;

	private LinearLayout.LayoutParams firstParams;

	private void bindView(final int position, final Post info,
			ShowInfoHolder holder) {
		holder.nameText.setText(info.getLotteryName());
		holder.codeText.setText("" + info.getLotteryCode());
		holder.userText.setText(info.getName());
		holder.timeText.setText(CommonUtil.stripDecimalPart(info.getTime()));
		holder.titleText.setText(info.getText());
		imageLoader.displayImage(info.getHead(), holder.headImage);

		// Made visible on every bind, so a recycled row never stays hidden.
		holder.praiseLayout.setVisibility(View.VISIBLE);
		holder.praiseText.setText("" + info.getPraiseNum() + ")");
		// A praise value of 1 shows the praised icon in red; anything else shows the unpraised
		// icon in grey. Both branches set the icon and the colour, because rows are recycled.
		if (info.getPraise() == 1) {
			holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_praised, 0, 0, 0);
			holder.praiseText.setTextColor(Color.parseColor("#d63b3c"));
		} else {
			holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_uppraise, 0, 0, 0);
			holder.praiseText.setTextColor(Color.parseColor("#666666"));
		}
		// Listeners are rebuilt on each bind so they refer to this row's post and position.
		holder.praiseText.setOnClickListener(new PraiseClickListener(this,info, position));
		holder.goBuyText.setOnClickListener(new DetailClickListener(context,info));
		// Thumbnails come from a comma-separated list of small photo URLs and at most three are
		// used. For example, "a,b" fills two slots and hides the third.
		String[] images = info.getPhotosSmall().split(",");
		for (int i = 0; i < images.length && i < 3; i++) {
			holder.images[i].setVisibility(View.VISIBLE);
			imageLoader.displayImage(images[i], holder.images[i],
					R.drawable.img_default);
		}
		// INVISIBLE rather than GONE keeps the empty slots' space, so the row layout keeps its
		// shape.
		for (int j = Math.min(images.length, 3); j < 3; j++) {
			holder.images[j].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends a type 3 praise request with the stored user id and the post id. ShowInfoHandler reads
	 * the row position from the reply's page value, and 1607 is the code it switches on.
	 */
	final void praise(String id, int position) {
		ShowOperation operation = new ShowOperation(context, this,
				1607);
		Map params = new HashMap();
		params.put("type", 3);
		params.put("uid", UserPrefs.getUserString(context, "Uid"));
		params.put("id", id);
		operation.send(params, position);
	}

	private void initHandler() {
		handler = new ShowInfoHandler(this);
	}

	public Post getInfo(int i) {
		return (Post) items.get(i);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onResult(Object data, Object obj1, Object obj2, int type,
			int page, int result) {
		// Puts page in arg1 and result in arg2; ShowInfoHandler uses arg1 as the row position.
		if (handler != null) {
			Message m = new Message();
			m.what = type;
			m.obj = data;
			m.arg1 = page;
			m.arg2 = result;
			handler.sendMessage(m);
		}
	}

	@Override
	public void onMessage(String msg, int result, int type) {
		// Text messages go out under code 100000, which ShowInfoHandler toasts.
		if (handler != null) {
			Message m = new Message();
			m.what = 100000;
			m.obj = msg;
			m.arg1 = result;
			m.arg2 = type;
			handler.sendMessage(m);
		}
	}

	/**
	 * Appends to the existing posts without clearing them.
	 */
	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		ShowInfoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_showinfo, null);
			holder = new ShowInfoHolder(this);
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.userText = (TextView) convertView.findViewById(R.id.tv_usr);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.divider = convertView.findViewById(R.id.view_div_top);
			holder.praiseLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_praise);
			holder.praiseText = (TextView) convertView
					.findViewById(R.id.tv_praise);
			holder.goBuyText = (TextView) convertView
					.findViewById(R.id.tv_go_buy);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.img_head);
			// Exactly three slots, each given its shared size and margins once, when the row is
			// inflated.
			holder.images = new ImageView[3];
			holder.images[0] = (ImageView) convertView
					.findViewById(R.id.image_1);
			holder.images[0].setLayoutParams(firstParams);
			holder.images[1] = (ImageView) convertView
					.findViewById(R.id.image_2);
			holder.images[1].setLayoutParams(middleParams);
			holder.images[2] = (ImageView) convertView
					.findViewById(R.id.image_3);
			holder.images[2].setLayoutParams(lastParams);
			convertView.setTag(holder);
		} else {
			holder = (ShowInfoHolder) convertView.getTag();
		}
		Post info = getInfo(position);
		// Only the first row hides its top divider; other rows reset it to visible, since a
		// recycled row may have been first.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		bindView(position, info, holder);
		return convertView;
	}
}
