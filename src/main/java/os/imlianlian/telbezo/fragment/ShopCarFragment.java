/*
 * Runs the cart tab. loadCartData sends request 1705 when the network is up, and replies from that
 * request and from the delete (1702), recommendation (2117) and order (2001) requests reach
 * ShopCarHandler through BaseFragment.onResult. showGoodsList draws whatever goodsList holds,
 * recomputes totalPrice and switches between the list and the empty layout. The edit button
 * toggles the adapter's edit mode, and updateBars then swaps the pay bar for the select-and-delete
 * bar.
 */
package os.imlianlian.telbezo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.a.a.a.lottery.LotteryItem;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LotteryOperation;
import com.telbezo.operation.RechargeOperation;
import com.telbezo.operation.ShopCarOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.CartAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.callback.CartChangeListener;
import os.imlianlian.telbezo.callback.CartErrorListener;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.LoadingDialogUtil;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyQBView;
import os.imlianlian.telbezo.widget.EmptyView;

/**
 * 购物车Tab：清单、数量修改、编辑删除、全选、结算
 */
public class ShopCarFragment extends BaseFragment
		implements
			View.OnClickListener,
			ResponseListener,
			CartChangeListener,
			CartErrorListener {
	PrefsStore preferences;
	CartAdapter cartAdapter;
	TextView editButton;
	TextView deleteButton;
	TextView selectedCountText;
	View payButton;
	PtrClassicFrameLayout refreshLayout;
	EmptyView emptyView;
	EmptyQBView emptyLayout;
	/**
	 * Holds the LotteryItem entries of the cart; showGoodsList copies them into the adapter and
	 * sums totalPrice from them.
	 */
	List goodsList = new ArrayList();
	/**
	 * The sum of the items' getAddNum values, shown with ￥; onCountChanged keeps it in step
	 * between reloads.
	 */
	int totalPrice;
	private ListView listView;
	private TextView totalText;
	private View payLayout;
	private View editLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shopcar, container, false);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		preferences = new PrefsStore(TelbeZoApplication.getInstance());
		// Replies to requests 1705, 1702, 2117 and 2001 reach this handler through
		// BaseFragment.onResult.
		handler = new ShopCarHandler(this);
		initViews();
		return rootView;
	}

	private void initViews() {
		editButton = (TextView) rootView.findViewById(R.id.tv_edit);
		editButton.setOnClickListener(this);
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.framelayout);
		refreshLayout.setPtrHandler(new ShopCarRefreshHandler(this));
		listView = (ListView) rootView.findViewById(R.id.listview);
		cartAdapter = new CartAdapter(getActivity());
		cartAdapter.setCartListener(this);
		cartAdapter.setErrorListener(this);
		listView.setAdapter(cartAdapter);
		emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
		emptyLayout = (EmptyQBView) rootView.findViewById(R.id.empty);
		payLayout = rootView.findViewById(R.id.ll_pay);
		editLayout = rootView.findViewById(R.id.ll_edit);
		totalText = (TextView) rootView.findViewById(R.id.tv_total);
		payButton = rootView.findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		rootView.findViewById(R.id.tv_select_all).setOnClickListener(
				new ShopCarSelectAllClickListener(this));
		selectedCountText = (TextView) rootView.findViewById(R.id.tv_selected_count);
		deleteButton = (TextView) rootView.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 请求购物车清单
	 */
	final void loadCartData() {
		if (!CommonUtil.isNetworkConnected(TelbeZoApplication.getInstance())) {
			// Without a network no request is sent, and the pull-to-refresh spinner is stopped so
			// that it does not keep spinning.
			refreshLayout.refreshComplete();
			// An empty cart shows the retry view (state 100), which is initialized only once. A
			// cart that already has rows keeps them and shows a toast instead.
			if (cartAdapter.getCount() == 0) {
				if (!emptyView.isInitialized()) {
					emptyView.initialize();
				}
				emptyView.setVisibility(View.VISIBLE);
				emptyView.showState(100, new ShopCarRetryClickListener(this));
			} else {
				TelbeZoApplication.getInstance().showToast("网络不好，请联网再试！");
			}
			return;
		}
		Map params = new HashMap();
		params.put("opt", "list");
		params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		// Request 1705 asks for page 1 of the cart list, with opt set to list.
		new ShopCarOperation(TelbeZoApplication.getInstance(), this, 1705).send(params, 1);
	}

	/**
	 * 显示清单；清单为空时显示推荐商品
	 */
	final void showGoodsList() {
		// The adapter is cleared first so that a reload does not duplicate rows.
		cartAdapter.clear();
		cartAdapter.addItems(goodsList);
		totalPrice = 0;
		for (Iterator it = goodsList.iterator(); it.hasNext();) {
			// Example: items with counts 3 and 5 give a totalPrice of 8, shown as ￥8.
			totalPrice += ((LotteryItem) it.next()).getAddNum();
		}
		updateBars();
		// An empty cart hides the list and the edit button, shows the empty layout, and requests
		// recommended items as 2117.
		if (goodsList.isEmpty()) {
			editButton.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.showState(8, new ShopCarGotoTelbeZoClickListener(this));
			Map params = new HashMap();
			params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
			new LotteryOperation(TelbeZoApplication.getInstance(), this, 2117).sendWithPage(params, 1);
		} else {
			editButton.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 底部栏：普通模式显示合计和结算，编辑模式显示全选和删除
	 */
	private void updateBars() {
		boolean edit = cartAdapter.isEditMode();
		// The pay bar shows only outside edit mode and only when there are items; the edit bar
		// shows only in edit mode.
		payLayout.setVisibility(edit || goodsList.isEmpty() ? View.GONE : View.VISIBLE);
		editLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
		showTotal();
		// Refreshes the delete button and the selected count; the arguments passed here are not
		// read.
		onCheckChanged(false, 0, 0);
	}

	private void showTotal() {
		totalText.setText(Html.fromHtml("共" + goodsList.size() + "件商品，总计：<font color=\"#d63b3c\">￥"
				+ totalPrice + "</font>"));
	}

	private void deleteSelected() {
		StringBuilder ids = new StringBuilder();
		Map selection = cartAdapter.getSelectionMap();
		for (int i = 0; i < cartAdapter.getCount(); i++) {
			// The selection map must have an entry for every row, because a missing entry unboxes
			// null and throws.
			if ((Boolean) selection.get(i)) {
				ids.append(cartAdapter.getProduct(i).getLotteryId()).append(",");
			}
		}
		// When nothing is selected, no request is sent.
		if (ids.length() == 0) {
			return;
		}
		Map params = new HashMap();
		params.put("opt", "delete");
		params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		// The trailing comma is cut, so ids 12 and 15 give 12,15.
		params.put("lotteryIds", ids.substring(0, ids.length() - 1));
		new ShopCarOperation(TelbeZoApplication.getInstance(), this, 1702).send(params, 1);
	}

	/**
	 * 结算：生成预付订单，成功后进入支付页面
	 */
	private void pay() {
		// Guards the substring below, which would call substring with an end of -1 on an empty
		// builder and throw.
		if (goodsList.isEmpty()) {
			return;
		}
		StringBuilder proinfo = new StringBuilder();
		for (Iterator it = goodsList.iterator(); it.hasNext();) {
			LotteryItem item = (LotteryItem) it.next();
			// Each item adds code,count,id followed by a semicolon, and the last semicolon is cut,
			// giving for example A1,3,12;B2,5,15.
			proinfo.append(item.getLotteryCode()).append(",").append(item.getAddNum())
					.append(",").append(item.getLotteryId()).append(";");
		}
		// The button is disabled and a loading dialog is shown so that a second tap cannot send
		// another 2001 order request while this one is pending.
		payButton.setEnabled(false);
		LoadingDialogUtil.showLoading(getActivity(), "数据加载中，请稍后...", 0);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		params.put("loginKey", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "loginCode"));
		params.put("proinfo", proinfo.substring(0, proinfo.length() - 1));
		new RechargeOperation(TelbeZoApplication.getInstance(), this, 2001).send(params, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_edit :
				boolean edit = !cartAdapter.isEditMode();
				// Selections are cleared on every toggle, so neither mode starts with items
				// already checked.
				cartAdapter.selectAll(false);
				cartAdapter.setEditMode(edit);
				editButton.setText(edit ? "完成" : "编辑");
				updateBars();
				break;
			case R.id.btn_delete :
				deleteSelected();
				break;
			case R.id.btn_pay :
				pay();
				break;
			default :
				break;
		}
	}

	@Override
	public void onCountChanged(int count) {
		// count is applied as a change: a total of 8 with a count of -1 becomes 7.
		totalPrice += count;
		showTotal();
	}

	@Override
	public void onCheckChanged(boolean checked, int arg1, int arg2) {
		// Only the adapter's current selection is read, so any caller can use this method to
		// refresh the bar.
		int count = cartAdapter.getSelectedCount();
		deleteButton.setEnabled(count > 0);
		deleteButton.setTextColor(Color.parseColor(count > 0 ? "#d63b3c" : "#666666"));
		selectedCountText.setText(Html.fromHtml("共选中<font color=\"#d63b3c\">" + count
				+ "</font>件商品"));
	}

	@Override
	public void onError() {
		// 数量修改失败时重新同步清单
		loadCartData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从其他页面（如支付页）返回时刷新；切换Tab时由onHiddenChanged刷新
		if (!isHidden()) {
			loadCartData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// FragmentTabController也会显示尚未创建视图的Fragment
		if (!hidden && rootView != null) {
			loadCartData();
		}
	}
}
