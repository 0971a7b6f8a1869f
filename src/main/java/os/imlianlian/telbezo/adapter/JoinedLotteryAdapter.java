/*
 * Backs a list of LotteryInfo rows: clear and addLotteries change the list and refresh it, and
 * getView binds each recycled row through a LotteryItemHolder. Each row's button gets a new
 * LotteryItemClickListener carrying the lottery and its position, which can call joinLottery. The
 * adapter listens for that cart request itself and forwards every answer to ShopCartHandler.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.a.a.a.lottery.LotteryInfo;
import com.app.client.core.prefs.UserPrefs;
import com.image.cache.core.ImageLoader;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.ShopCarOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.widget.MyProgressView;

/**
 * Another user's lottery records: a running lottery can be joined (added to the cart), an
 * announced one opens its detail.
 */
public class JoinedLotteryAdapter extends BaseAdapter implements ResponseListener {
	final Context context;
	final PrefsStore prefs;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	private final Handler handler;
	private final List<LotteryInfo> lotteries = new ArrayList<LotteryInfo>();

	public JoinedLotteryAdapter(Context context) {
		this.context = context;
		prefs = new PrefsStore(context);
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
		handler = new ShopCartHandler(this);
	}

	public void clear() {
		lotteries.clear();
		notifyDataSetChanged();
	}

	/**
	 * The list is raw, so its items must be LotteryInfo, or getLotteryAt fails with a
	 * ClassCastException when the row is drawn.
	 */
	public void addLotteries(List list) {
		lotteries.addAll(list);
		notifyDataSetChanged();
	}

	LotteryInfo getLotteryAt(int position) {
		return lotteries.get(position);
	}

	/**
	 * Sends an add to the cart for the stored uid and this lottery, as request 1700 with argument
	 * 1; the answer comes back to onResult or onMessage.
	 */
	final void joinLottery(int lotteryId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("opt", "add");
		map.put("uid", UserPrefs.getUserString(context, "Uid"));
		map.put("lotteryId", lotteryId);
		new ShopCarOperation(context, this, 1700).send(map, 1);
	}

	public int getCount() {
		return lotteries.size();
	}

	public Object getItem(int position) {
		return getLotteryAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_joined_lottery, null);
			holder = new LotteryItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.title = (TextView) convertView.findViewById(R.id.tv_lottery_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
			holder.remainingText = (TextView) convertView.findViewById(R.id.tv_need_left);
			holder.totalText = (TextView) convertView.findViewById(R.id.tv_need_all);
			holder.progressView = (MyProgressView) convertView.findViewById(R.id.progress);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);
			convertView.setTag(holder);
		} else {
			holder = (LotteryItemHolder) convertView.getTag();
		}
		LotteryInfo lottery = getLotteryAt(position);
		imageLoader.displayImage(lottery.getCoverPic(), holder.icon, R.drawable.img_default);
		holder.title.setText(lottery.getLotteryName());
		// Fields every row shows are set before the branch, and the branch sets each view that
		// differs, so a recycled row never keeps another lottery's progress or labels.
		holder.totalText.setText("总需：" + lottery.getUserNum());
		// State 0 is treated as running and every other value as announced.
		if (lottery.getState() == 0) {
			holder.statusText.setText("进行中");
			holder.remainingText.setText("剩余：" + lottery.getUserNumRemain());
			holder.progressView.setVisibility(View.VISIBLE);
			// Progress is the share already taken: with 100 needed and 30 remaining, the bar shows
			// 70 of 100.
			holder.progressView.showProgress(lottery.getUserNum() - lottery.getUserNumRemain(),
					lottery.getUserNum(), R.drawable.bg_progress_red);
			holder.actionButton.setText("跟买");
		} else {
			holder.statusText.setText("已揭晓");
			holder.remainingText.setText("");
			holder.progressView.setVisibility(View.GONE);
			holder.actionButton.setText("查看");
		}
		// A new listener is attached on each bind, because the recycled button would otherwise act
		// on the lottery it showed before.
		holder.actionButton.setOnClickListener(new LotteryItemClickListener(this, lottery, position));
		return convertView;
	}

	@Override
	public void onResult(Object obj, Object obj1, Object obj2, int what, int page, int result) {
		// The request's what, page and result become the message's what, arg1 and arg2, and obj
		// becomes its obj.
		handler.sendMessage(handler.obtainMessage(what, page, result, obj));
	}

	@Override
	public void onMessage(String msg, int result, int type) {
		// Messages go out as what 100000, with result and type as arg1 and arg2 and the text as
		// obj.
		handler.sendMessage(handler.obtainMessage(100000, result, type, msg));
	}
}
