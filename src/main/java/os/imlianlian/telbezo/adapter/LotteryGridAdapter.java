/*
 * Shows lotteries as a list whose rows each hold two cells, fed by a flat item list that addItems
 * appends to. getView maps row r to items 2r and 2r+1, and bindItem binds each cell and wires a
 * detail click and an add-to-cart click. The add click animates through cartAnimationListener and
 * then calls addToCart. The network reply comes back through onResult or onMessage, is posted to
 * GridHandler, and updates the stored cart count.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import os.imlianlian.telbezo.callback.AdapterCallback;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.MyProgressView;

public class LotteryGridAdapter extends BaseAdapter implements ResponseListener {
	/**
	 * Flat list of LotteryInfo, where two consecutive items share one row.
	 */
	private List items;
	/**
	 * Created by initHandler at the end of the constructor; the no-argument Handler constructor
	 * binds it to the calling thread's Looper.
	 */
	private Handler handler;
	Context context;
	private LayoutInflater inflater;
	private int halfWidth = 0;
	private int imageSize = 0;
	private ImageLoader imageLoader;
	private LinearLayout.LayoutParams leftParams;
	private LinearLayout.LayoutParams rightParams;
	private FrameLayout.LayoutParams imageParams;
	/**
	 * Must be set through setCartAnimationListener before any add button is clicked, because
	 * AddToCartClickListener calls it directly.
	 */
	AdapterCallback cartAnimationListener;
	/**
	 * Shared with GridHandler, which writes the cart count here.
	 */
	PrefsStore prefs;
	
	public LotteryGridAdapter(Context context, int screenWidth) {
		this.context = context;
		imageLoader = ImageLoader.getInstance(this.context);
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		halfWidth = (screenWidth - CommonUtil.dpToPx(context, 20.0F)) / 2;
		imageSize = CommonUtil.dpToPx(context, 100.0F);
		// Each column gets half the screen width; the two params objects are distinct, so the two
		// cells do not share layout params.
		leftParams = new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		rightParams = new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A single square 100dp params object, centered, with an 18dp top margin and a 15dp bottom
		// margin, is set on every cover image, so editing it changes all of them.
		imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;
		imageParams.topMargin = CommonUtil.dpToPx(context, 18.0F);
		imageParams.bottomMargin = CommonUtil.dpToPx(context, 15.0F);
		prefs = new PrefsStore(context);
		initHandler();
	}
	
	private View.OnClickListener createItemClickListener(int position, LotteryInfo lotteryInfo, int itemPostion) {
	    return new ItemDetailClickListener(this, lotteryInfo);
	}
	
	final void addToCart(int id)
	{
	    // 1700 is the code GridHandler matches when saving the cart count, and this adapter is the
	    // listener for the reply.
	    ShopCarOperation operation = new ShopCarOperation(context, this, 1700);
	    Map params = new HashMap();
	    params.put("opt", "add");
	    params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
	    params.put("lotteryId", Integer.valueOf(id));
	    operation.send(params, 1);
	}
	
	private void bindItem(GridItemHolder gridItemHolder, LotteryInfo lotteryInfo, int position, int index) {
		// Only a getUserNumMin of exactly 10 shows the tenFlags image; any other value hides it.
		if(lotteryInfo.getUserNumMin() == 10) {
			gridItemHolder.tenFlags[index].setVisibility(View.VISIBLE);
		} else {
			gridItemHolder.tenFlags[index].setVisibility(View.GONE);
		}
		// Visibility is reset because a recycled row may have had its right cell made INVISIBLE
		// while it was an odd last row.
		gridItemHolder.itemViews[index].setVisibility(View.VISIBLE);
		if(index == 0) {
			gridItemHolder.images[index].setLayoutParams(imageParams);
		} else {
			gridItemHolder.images[index].setLayoutParams(imageParams);
		}
		imageLoader.displayImage(lotteryInfo.getCoverPic(), gridItemHolder.images[index], R.drawable.img_default);
		gridItemHolder.names[index].setText(lotteryInfo.getLotteryName());
		gridItemHolder.needTexts[index].setText("" + lotteryInfo.getUserNum());
		gridItemHolder.leftTexts[index].setText("" + lotteryInfo.getUserNumRemain());
		gridItemHolder.itemViews[index].setOnClickListener(createItemClickListener(position, lotteryInfo, index));
		// Progress is the joined count out of the total: with getUserNum 100 and getUserNumRemain
		// 30, it shows 70 of 100.
		gridItemHolder.progressViews[index].showProgress(lotteryInfo.getUserNum() - lotteryInfo.getUserNumRemain(), lotteryInfo.getUserNum(), R.drawable.bg_progress_red);
		// A fresh listener is made on each bind, so a recycled cell targets its current lottery
		// and column.
		gridItemHolder.addButtons[index].setOnClickListener(new AddToCartClickListener(this, gridItemHolder, index, lotteryInfo));
	}
	
	private void initHandler()
	{
	    handler = new GridHandler(this);
	}
	
	public void clear()
	{
	    items.clear();
	    notifyDataSetChanged();
	}

	@Override
	public void onResult(Object obj, Object obj1, Object obj2, int what, int page, int result)
	{
	    if(handler != null)
	    {
	        Message message = handler.obtainMessage();
	        message.obj = obj;
	        message.what = what;
	        // The page argument travels in arg1, which GridHandler saves as the cart count for
	        // code 1700; the result argument is not forwarded.
	        message.arg1 = page;
	        handler.sendMessage(message);
	    }
	}
	
	@Override
	public void onMessage(String msg, int result, int type)
	{
	    if(handler != null)
	    {
	        Message message = handler.obtainMessage();
	        message.obj = msg;
	        // The fixed code 100000 sends plain text messages to the toast branch.
	        message.what = 100000;
	        message.arg1 = result;
	        message.arg2 = type;
	        handler.sendMessage(message);
	    }
	}
	
	public void addItems(List addItems) {
		items.addAll(addItems);
		notifyDataSetChanged();
	}
	
	public void setCartAnimationListener(AdapterCallback adaptercallback) {
	    cartAnimationListener = adaptercallback;
	    notifyDataSetChanged();
	}

	// two items per row
	@Override
	public int getCount() {
		// Rounds up: 5 items give 3 rows, 4 give 2, and none gives 0.
		return (items.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not a lottery.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder gridItemHolder;
		// Views are looked up only when a row is first inflated; later binds reuse the holder from
		// the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_telbezo, null);
			gridItemHolder = new GridItemHolder(this);
			gridItemHolder.images = new ImageView[2];
			gridItemHolder.names = new TextView[2];
			gridItemHolder.needTexts = new TextView[2];
			gridItemHolder.leftTexts = new TextView[2];
			gridItemHolder.addButtons = new ImageView[2];
			gridItemHolder.progressViews = new MyProgressView[2];
			gridItemHolder.tenFlags = new ImageView[2];
			gridItemHolder.itemViews = new View[2];
			gridItemHolder.itemViews[0] = convertView.findViewById(R.id.telbezo_left);
			gridItemHolder.itemViews[1] = convertView.findViewById(R.id.telbezo_right);
			gridItemHolder.itemViews[0].setLayoutParams(leftParams);
			gridItemHolder.itemViews[1].setLayoutParams(rightParams);
			for(int i = 0; i < 2; i ++) {
				gridItemHolder.images[i] = (ImageView) gridItemHolder.itemViews[i].findViewById(R.id.iv_telbezo_img);
				gridItemHolder.names[i] = (TextView) gridItemHolder.itemViews[i].findViewById(R.id.tv_telbezo_name);
				gridItemHolder.needTexts[i] = (TextView) gridItemHolder.itemViews[i].findViewById(R.id.tv_telbezo_need);
				gridItemHolder.leftTexts[i] = (TextView) gridItemHolder.itemViews[i].findViewById(R.id.tv_telbezo_left);
				gridItemHolder.addButtons[i] = (ImageView) gridItemHolder.itemViews[i].findViewById(R.id.tv_add_to_buy);
				gridItemHolder.progressViews[i] = (MyProgressView) gridItemHolder.itemViews[i].findViewById(R.id.pv_progress);
				gridItemHolder.tenFlags[i] = (ImageView) gridItemHolder.itemViews[i].findViewById(R.id.iv_ten_flag);
			}
			convertView.setTag(gridItemHolder);
		} else {
			gridItemHolder = (GridItemHolder)convertView.getTag();
		}
		// The last row may be half full: with 5 items, row 2 hides the right cell and binds only
		// item 4; with 4 items, row 1 binds items 2 and 3.
		if(position == getCount() - 1) {
			if(items.size() % 2 == 0) {
				for(int i = 0; i < 2; i++) {
					bindItem(gridItemHolder, (LotteryInfo) items.get(position * 2 + i), position, i);
				}
			} else {
				gridItemHolder.itemViews[1].setVisibility(View.INVISIBLE);
				bindItem(gridItemHolder, (LotteryInfo) items.get(position * 2 + 0), position, 0);
			}
		} else {
			for(int i = 0; i < 2; i++) {
				bindItem(gridItemHolder, (LotteryInfo) items.get(position * 2 + i), position, i);
			}
		}
		return convertView;
	}

}
