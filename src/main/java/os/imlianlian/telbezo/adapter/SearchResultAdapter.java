/*
 * Adapter for search results, one lottery per row with cover, name, total count, remaining count,
 * a progress bar and an add button. Network replies arrive through the ResponseListener methods,
 * which copy their arguments into Messages for the handler made in initHandler, so each reply is
 * processed on that handler's thread. addToCart sends an add request with the stored user id and
 * uses the same request code 1700 as the grid adapter.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryInfo;
import com.image.cache.core.ImageLoader;
import com.telbezo.operation.ShopCarOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.storage.PrefsStore;

public class SearchResultAdapter extends BaseAdapter implements ResponseListener {

	private List items;
	private LayoutInflater inflater;
	private Handler handler;
	private ImageLoader imageLoader;
	Context context;
	PrefsStore prefs;
	
	public SearchResultAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		imageLoader = ImageLoader.getInstance(context);
		this.context = context;
		prefs = new PrefsStore(context);
		initHandler();
	}
	
	private void initHandler()
	{
	    handler = new CartAddHandler(this);
	}
	
	/**
	 * Builds opt=add, the uid read from UserPrefs and the lottery id, and sends them with this
	 * adapter as the listener for the reply.
	 */
	final void addToCart(int id)
	{
	    ShopCarOperation operation = new ShopCarOperation(context, this, 1700);
	    Map params = new HashMap();
	    params.put("opt", "add");
	    params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
	    params.put("lotteryId", Integer.valueOf(id));
	    operation.send(params, 1);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, and getItem relies on this
	 * method.
	 */
	public LotteryInfo getLottery(int position) {
		return (LotteryInfo) items.get(position);
	}
	
	/**
	 * clear and addItems both notify, so the list redraws at once.
	 */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public void onResult(Object obj, Object obj1, Object obj2, int what, int page, int result)
	{
	    if(handler != null)
	    {
	        Message message = handler.obtainMessage();
	        message.what = what;
	        message.obj = obj;
	        message.arg1 = page;
	        // Unlike the grid adapter, this adapter also forwards the result code, in arg2.
	        message.arg2 = result;
	        handler.sendMessage(message);
	    }
	}
	
	@Override
	public void onMessage(String msg, int result, int type)
	{
	    if(handler != null)
	    {
	        Message message = handler.obtainMessage();
	        // Text messages use code 100000 so the handler can tell them apart from request
	        // results.
	        message.what = 100000;
	        message.obj = msg;
	        message.arg1 = result;
	        message.arg2 = type;
	        handler.sendMessage(message);
	    }
	}
	
	public void addItems(List addItems) {
		items.addAll(addItems);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getLottery(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgressViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_search_result, null);
			holder = new ProgressViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_telbezo_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_telbezo_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_telbezo_need);
			holder.leftText = (TextView) convertView.findViewById(R.id.tv_telbezo_left);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.pv_progress);
			holder.addButton = (ImageView) convertView.findViewById(R.id.tv_add_to_buy);
			convertView.setTag(holder);
		} else {
			holder = (ProgressViewHolder)convertView.getTag();
		}
		LotteryInfo lottery = (LotteryInfo) items.get(position);
		holder.title.setText(lottery.getLotteryName());
		imageLoader.displayImage(lottery.getCoverPic(), holder.image, R.drawable.img_default);
		// This joined count feeds the percent: with 200 total and 199 left, 1*100/200 is 0 and is
		// raised to 1; with 50 left, 150*100/200 gives 75; if nobody has joined, the percent is 0.
		int total = lottery.getUserNum() - lottery.getUserNumRemain();
		// show at least 1% once anyone has joined
		int percent = ((total == 0) ? 0 : (total * 100 / lottery.getUserNum() == 0 ? 1 : total * 100 / lottery.getUserNum()));
		holder.progress.setProgress(percent);
		holder.subtitle.setText("" + lottery.getUserNum());
        // The label is followed by the remaining count in the color #d63b3c, parsed as HTML.
        holder.leftText.setText(Html.fromHtml("\u5269\u4F59<font color=\"#d63b3c\">" + lottery.getUserNumRemain() + "</font>"));
		holder.addButton.setOnClickListener(new GoodsClickListener(this, lottery));
		return convertView;
	}

}
