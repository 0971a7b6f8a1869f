/*
 * Backs the shopping-cart list. Each LotteryItem in items becomes a recycled row through getView
 * and bindItem, which attach per-row listeners for selecting a row, opening it and changing its
 * quantity. Selection state lives in selectionMap, keyed by row position, and addItems rebuilds it
 * with every entry false. Quantity changes reach the server through updateCount. Network replies
 * arrive in onResult and onMessage and are posted as Messages to CartListHandler, which calls
 * cartListener or errorListener. editMode switches each row between a selection checkbox and the
 * max-quantity button.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryItem;
import com.image.cache.core.ImageLoader;
import com.telbezo.operation.ShopCarOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.callback.CartChangeListener;
import os.imlianlian.telbezo.callback.CartErrorListener;
import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 购物车列表Adatper
 * 
 * 
 */
public class CartAdapter extends BaseAdapter implements ResponseListener {

	private LayoutInflater inflater;
	/**
	 * Rows in display order; getProduct casts each element to LotteryItem.
	 */
	private List items = new ArrayList();
	private ImageLoader imageLoader;
	/**
	 * CartListHandler built in the constructor; posted replies run on the looper of the thread
	 * that constructed the adapter.
	 */
	private Handler handler;

	/**
	 * Package-visible so the row listeners can report changes. DecreaseListener,
	 * MaxQuantityListener, QuantityEditListener, ItemCheckListener and CartItemClickListener call
	 * it without a null check, so it must be set before rows are tapped.
	 */
	CartChangeListener cartListener;
	CartErrorListener errorListener;
	Context context;
	/**
	 * When true, rows show checkboxes and a row tap toggles selection instead of opening the
	 * detail screen.
	 */
	boolean editMode = false;

	/**
	 * Maps an Integer row position to a Boolean selected flag; both are autoboxed.
	 */
	Map selectionMap;

	public CartAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		selectionMap = new HashMap();
		this.imageLoader = ImageLoader.getInstance(context);
		// The handler must exist before any reply arrives; onResult and onMessage drop replies
		// while it is null.
		initHandler();
	}

	/**
	 * 更新购物车中商品的数量
	 * 
	 * @param lotteryId
	 *            商品ID
	 * @param num
	 *            增量
	 */
	final void updateCount(int lotteryId, int num) {
		// Builds an "update" request with the stored user id and a signed delta: a positive addNum
		// adds units and a negative one removes them. Callers have already updated the local count
		// and cartListener, so the reply is only used for the count callback or an error.
		Map params = new HashMap();
		params.put("opt", "update");
		params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		params.put("lotteryId", lotteryId);
		params.put("addNum", num);

		// 1704 matches the case CartListHandler switches on, because onResult copies the reply
		// type into msg.what.
		ShopCarOperation operation = new ShopCarOperation(context, this,
				1704);
		operation.send(params, num);
	}

	private void bindItem(final int position, final LotteryItem item,
			CartItemHolder holder) {
		// Unboxes this position's entry. A missing entry throws, so every bound position needs one
		// from addItems or selectAll.
		holder.checkBox.setChecked((Boolean) this.selectionMap.get(position));
		// Listeners are recreated on every bind because rows are recycled; an older listener would
		// act on whatever item the row showed before.
		holder.checkBox.setOnClickListener(new ItemCheckListener(this,position));
		holder.name.setText(item.getLotteryName());
		imageLoader.displayImage(item.getLotteryCoverPic(), holder.image,
				R.drawable.img_default);
		// Items with a minimum of 10 show both ten-unit notice views. Other items hide them
		// explicitly so a recycled row does not keep them visible.
		if (item.getUserNumMin() == 10) {
			holder.notice.setVisibility(View.VISIBLE);
			holder.tenNotice.setVisibility(View.VISIBLE);
		} else {
			holder.notice.setVisibility(View.GONE);
			holder.tenNotice.setVisibility(View.GONE);
		}
		// The timeout text appears only when the description is non-empty.
		if (StringUtils.isEmpty(item.getDes())) {
			holder.timeOut.setVisibility(View.GONE);
		} else {
			holder.timeOut.setVisibility(View.VISIBLE);
			holder.timeOut.setText(item.getDes()); 
		}

		// Concatenates the total and remaining counts and renders the result as HTML.
		holder.info.setText(Html.fromHtml("" + item.getUserNum() + ""
				+ item.getUserNumRemain() + ""));
		holder.numberInput.setText("" + item.getAddNum());

		holder.addButton.setOnClickListener(new IncreaseListener(this,item, holder));
		holder.decreaseButton.setOnClickListener(new DecreaseListener(this,item, holder));
		holder.allLeftButton.setOnClickListener(new MaxQuantityListener(this,item, holder));
		holder.numberInput.setOnEditorActionListener(new QuantityEditListener(this,holder, item));
		holder.layout.setOnClickListener(new CartItemClickListener(this,position, item));
	}

	private void initHandler() {
		handler = new CartListHandler(this);
	}

	public LotteryItem getProduct(int i) {
		return (LotteryItem) items.get(i);
	}

	/**
	 * 获取所有商品的列表
	 * 
	 * @return 商品列表
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Forwards a reply with its type as msg.what and its payload as obj; page and result are not
	 * passed on.
	 */
	@Override
	public void onResult(Object data, Object obj1, Object obj2, int type,
			int page, int result) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = type;
			m.obj = data;
			handler.sendMessage(m);
		}
	}

	/**
	 * Notice or error text goes out under code 100000, with result and type in arg1 and arg2;
	 * CartListHandler treats that code as an error.
	 */
	@Override
	public void onMessage(String msg, int result, int type) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = 100000;
			m.obj = msg;
			m.arg1 = result;
			m.arg2 = type;
			handler.sendMessage(m);
		}
	}

	/**
	 * Appends the items, then resets selection for every row, including earlier rows. For example,
	 * adding 3 items to 2 gives keys 0 to 4, all false.
	 */
	public void addItems(List items) {
		this.items.addAll(items);
		selectionMap.clear();
		for (int i = 0; i < this.items.size(); i++) {
			selectionMap.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * 设定购物车监听器
	 * 
	 * @param cartListener
	 *            监听器
	 */
	public void setCartListener(CartChangeListener cartListener) {
		this.cartListener = cartListener;
	}

	/**
	 * 设定错误信息监听器
	 * 
	 * @param errorListener
	 *            监听器
	 */
	public void setErrorListener(CartErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	/**
	 * Sets every row's entry to the given flag, then refreshes so the checkboxes redraw.
	 */
	public void selectAll(boolean select) {
		for (int i = 0; i < items.size(); i++) {
			if (select) {
				selectionMap.put(i, true);
			} else {
				selectionMap.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 获得已经选择的数量
	 * 
	 * @return 已经选择的数量
	 */
	public int getSelectedCount() {
		int selected = 0;
		// Iterates keys 0 to size-1 of the map, which line up with the rows when addItems or
		// selectAll built the map.
		for (int i = 0; i < selectionMap.size(); i++) {
			if ((Boolean) selectionMap.get(i)) {
				selected++;
			}
		}
		return selected;
	}

	/**
	 * 设定编辑模式
	 * 
	 * @param editMode
	 *            模式
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		// Returns true for an empty list. Any single false entry makes the result false; the loop
		// does not stop early.
		boolean check = true;
		for (int i = 0; i < items.size(); i++) {
			if (!(Boolean) selectionMap.get(i)) {
				check = false;
			}
		}
		return check;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 清空列表
	 */
	public void clear() {
		// Only items is emptied; selectionMap keeps its entries until the next addItems rebuilds
		// it.
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 获得选择状态
	 * 
	 * @return 选择状态
	 */
	public Map getSelectionMap() {
		return selectionMap;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {

		CartItemHolder holder;

		// Inflates and looks up the views once for each new row and stores them in a holder as the
		// view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_shopcar, null);
			holder = new CartItemHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_select);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.notice = (ImageView) convertView.findViewById(R.id.iv_notice);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.decreaseButton = (ImageView) convertView.findViewById(R.id.tv_desc);
			holder.addButton = (ImageView) convertView.findViewById(R.id.tv_add);
			holder.numberInput = (EditText) convertView.findViewById(R.id.et_num);
			holder.allLeftButton = (ImageView) convertView.findViewById(R.id.btn_all_left);
			holder.timeOut = (TextView) convertView.findViewById(R.id.tv_time_out);
			holder.tenNotice = (TextView) convertView.findViewById(R.id.tv_ten_notice);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
			convertView.setTag(holder);
		} else {
			holder = (CartItemHolder) convertView.getTag();
		}

		LotteryItem item = getProduct(position);
		// Both branches set visibility, because a recycled row carries the state from its previous
		// bind.
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.allLeftButton.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.allLeftButton.setVisibility(View.VISIBLE);
		}
		bindItem(position, item, holder);
		return convertView;
	}

}
