package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LotteryInfo;
import com.telbezo.operation.LotteryOperation;
import com.telbezo.operation.MainPageOperation;
import com.telbezo.operation.MessageOperation;
import com.app.client.core.prefs.UserPrefs;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.GeneralWebViewActivity;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.activity.LotteryCategoryActivity;
import os.imlianlian.telbezo.activity.MsgMainActivity;
import os.imlianlian.telbezo.activity.SearchActivity;
import os.imlianlian.telbezo.adapter.LotteryGridAdapter;
import os.imlianlian.telbezo.anim.AnimationUtil;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.callback.AdapterCallback;
import os.imlianlian.telbezo.storage.DataCache;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;
import os.imlianlian.telbezo.widget.ScrollImage;

public class TelbeZoFragment extends BaseFragment
		implements
			View.OnClickListener,
			AbsListView.OnScrollListener,
			ResponseListener,
			AdapterCallback,
			BroadcastListener {
	ScrollImage scrollImage;
	int page = 1;
	private int category = 1;
	boolean hasMore = true;
	LoadMoreListview listView;
	ImageView flyImage;
	ImageView unreadDot;
	Handler handler;
	private int screenHeight;
	private int flyWidth;
	private ImageLoader imageLoader;
	private BaseReceiver receiver;
	PrefsStore prefs;
	private DataCache dataCache;
	EmptyView emptyView;
	List winners = new ArrayList<LotteryInfo>();
	private View headerView;

	@Override
	public void onBroadcastReceived(Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.imlianlian.telbezo.get.new.message")) {
			refreshUnreadDot();
		}
	}

	@Override
	public void showFlyImage(ImageView iv, String imgUrl, boolean needRotate) {
		imageLoader.displayImage(imgUrl, flyImage,
				R.drawable.img_default);
		int[] pos = {-1, -1};
		iv.getLocationOnScreen(pos);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				iv.getMeasuredWidth(), iv.getMeasuredHeight());
		params.leftMargin = pos[0];
		params.topMargin = pos[1] - iv.getMeasuredHeight() / 2;
		flyImage.setVisibility(View.VISIBLE);
		flyImage.setLayoutParams(params);
		playFlyAnimation(needRotate);
	}

	@Override
	public void onResult(Object obj, Object extra1, Object extra2,
			int type, int page, int result) {
		Message m = handler.obtainMessage();
		m.what = type;
		m.obj = obj;
		Bundle bundle = new Bundle();
		bundle.putSerializable("other_msg", (Serializable) extra1);
		bundle.putSerializable("other2_msg", (Serializable) extra2);
		m.setData(bundle);
		m.arg1 = page;
		m.arg2 = result;
		handler.sendMessage(m);
	}

	@Override
	public void onMessage(String msg, int result, int type) {
		Message m = handler.obtainMessage();
		m.what = 100000;
		m.obj = msg;
		m.arg1 = result;
		m.arg2 = type;
		handler.sendMessage(m);
	}

	private void playFlyAnimation(boolean needRotate) {
		AnimationSet set = new AnimationSet(true);
		Animation pScaleAnimation = AnimationUtil.createScaleAnimation(1000L, 0.0F, 0.0F);
		Animation roAnimation = AnimationUtil.createRotateAnimation(0.0F, 360.0F, 20L);
		Animation parabolAnimation = AnimationUtil.createTranslateAnimation(0.0F,
				needRotate ? flyWidth : 0.0F, 0.0F, screenHeight, 1000L);
		set.addAnimation(pScaleAnimation);
		set.addAnimation(roAnimation);
		set.addAnimation(parabolAnimation);
		set.setFillAfter(true);
		set.setDuration(1000L);
		set.setAnimationListener(new TelbeZoAnimationListener(TelbeZoFragment.this));
		flyImage.startAnimation(set);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right_imagebutton :
				if (!CommonUtil.isPhoneBound(TelbeZoApplication.getInstance())) {
					startActivity(new Intent(getActivity(),
							LoginGuideActivity.class));
					break;
				}
				startActivity(new Intent(getActivity(), MsgMainActivity.class));
				unreadDot.setVisibility(View.GONE);
				prefs.putInt("has_new_msg_unread", 0);
				break;
			case R.id.tv_fenglei :
				startActivity(new Intent(getActivity(), LotteryCategoryActivity.class));
				break;
			case R.id.tv_search :
				startActivity(new Intent(getActivity(), SearchActivity.class));
				break;
			case R.id.tv_help :
				Intent intent = new Intent(getActivity(), GeneralWebViewActivity.class);
				intent.putExtra("url", "");
				intent.putExtra("name", "");
				startActivity(intent);
				break;
			case R.id.tv_link_us :
				intent = new Intent(getActivity(), GeneralWebViewActivity.class);
				intent.putExtra("url", "");
				intent.putExtra("name", "");
				startActivity(intent);
				break;
			case R.id.radiobutton_hot :
				category = 1;
				tabViews[3].setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_qb_time_normal, 0);
				resetAndReload();
				break;
			case R.id.radiobutton_new :
				category = 2;
				tabViews[3].setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_qb_time_normal, 0);
				resetAndReload();
				break;
			case R.id.radiobutton_progress :
				category = 3;
				tabViews[3].setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_qb_time_normal, 0);
				resetAndReload();
				break;
			case R.id.radiobutton_price :
				if (category != 4 && category != 5) {
					category = 4;
					tabViews[3].setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.icon_qb_time_up, 0);
				} else if (category == 4) {
					category = 5;
					tabViews[3].setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.icon_qb_time_down, 0);
				} else {
					tabViews[3].setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.icon_qb_time_up, 0);
					category = 4;
				}
				resetAndReload();
				break;
			default :
				break;
		}
	}

	private void resetAndReload() {
		page = 1;
		handler.removeMessages(1);
		loadPage();
		if (category != 5) {
			updateTabs();
		}
	}

	private void updateTabs() {
		int position = category - 1;
		for (int i = 0; i < tabViews.length; i++) {
			if (position == i) {
				tabViews[i].setBackgroundResource(R.drawable.line_tab);
				tabViews[i].setTextColor(Color.parseColor("#D63B3C"));
			} else {
				tabViews[i].setBackgroundResource(0);
				tabViews[i].setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	private void initHandler() {
		handler = new TelbeZoHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_telbezo, container, false);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		userId = UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid");
		imageLoader = ImageLoader.getInstance(TelbeZoApplication.getInstance());
		receiver = new BaseReceiver(getActivity(), this);
		receiver.registerActions(new String[]{"com.imlianlian.telbezo.get.new.message"});
		dataCache = new DataCache(TelbeZoApplication.getInstance().getDatabase(), getActivity());
		screenHeight = displayHeight;
		flyWidth = displayWidth * 4 / 5;
		prefs = new PrefsStore(TelbeZoApplication.getInstance());
		initViews();
		initHandler();
		// for unread msg
		requestUnreadCount();
		requestWinners();
		loadPage();
		return rootView;
	}

	private void requestUnreadCount() {
		if (prefs == null) {
			prefs = new PrefsStore(TelbeZoApplication.getInstance());
		}
		String maxEventId = prefs.getString("max_event_msg_id", "0");
		String maxNoticeId = prefs.getString("max_notice_msg_id", "0");
		Map params = new HashMap();
		params.put("uid",
				UserPrefs.getUserString(
						TelbeZoApplication.getInstance(), "Uid"));
		params.put("type", 1);
		params.put("maxEventId", maxEventId);
		params.put("maxNoticeId", maxNoticeId);
		MessageOperation operation = new MessageOperation(TelbeZoApplication.getInstance(),
				this, 1720);
		operation.send(params, 1);
	}

	private TextView[] tabViews = new TextView[4];

	private void initViews() {
		ImageView msgButton = (ImageView) rootView.findViewById(R.id.title_right_imagebutton);
		msgButton.setOnClickListener(this);
		msgButton.setImageResource(R.drawable.ic_message);
		unreadDot = (ImageView) rootView.findViewById(R.id.title_has_unread);
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.framelayout);
		flyImage = (ImageView) rootView.findViewById(R.id.iv_show);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_telbezo_head, null);
		refreshLayout.setPtrHandler(new TelbeZoRefreshHandler(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		scrollImage = (ScrollImage) headerView.findViewById(R.id.scrollimage);
		scrollImage.setWidth(displayWidth);
		scrollImage.setHeight(displayWidth * 7 / 16);
		scrollImage.setVisibility(View.GONE);
		headerView.findViewById(R.id.tv_fenglei).setOnClickListener(this);
		headerView.findViewById(R.id.tv_search).setOnClickListener(this);
		headerView.findViewById(R.id.tv_help).setOnClickListener(this);
		headerView.findViewById(R.id.tv_link_us).setOnClickListener(
				this);
		winnerText = (TextView) headerView.findViewById(R.id.tv_telbezo_geted);
		winnerText.setVisibility(View.GONE);
		tabViews[0] = (TextView) headerView
				.findViewById(R.id.radiobutton_hot);
		tabViews[1] = (TextView) headerView.findViewById(R.id.radiobutton_new);
		tabViews[2] = (TextView) headerView
				.findViewById(R.id.radiobutton_progress);
		tabViews[3] = (TextView) headerView
				.findViewById(R.id.radiobutton_price);
		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabViews[3].setOnClickListener(this);
		listView = (LoadMoreListview) rootView.findViewById(R.id.listview);
		listView.addHeaderView(headerView);
		adapter = new LotteryGridAdapter(getActivity(), displayWidth);
		adapter.setCartAnimationListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.initFooter();
		emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
	}

	LotteryGridAdapter adapter;
	PtrClassicFrameLayout refreshLayout;
	private TextView winnerText;
	String userId;

	final void requestWinners() {
		MainPageOperation operation = new MainPageOperation(
				TelbeZoApplication.getInstance(), this, 1002);
		Map m = new HashMap();
		m.put("type", 1);
		m.put("uid",
				UserPrefs.getUserString(
						TelbeZoApplication.getInstance(), "Uid"));
		operation.send(m, 1);
	}

	final void loadPage() {
		if (!CommonUtil.isNetworkConnected(TelbeZoApplication.getInstance())) {
			refreshLayout.refreshComplete();
			if (adapter.getCount() == 0) {
				if (!emptyView.isInitialized()) {
					emptyView.initialize();
				}
				emptyView.setVisibility(View.VISIBLE);
				emptyView.showState(100, new TelbeZoRetryClickListener(TelbeZoFragment.this));
			} else {
				TelbeZoApplication.getInstance().showToast("网络不好，请联网再试！");
			}
			return;
		}
		Map m = new HashMap();
		m.put("type", category);
		m.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		m.put("page", page);
		LotteryOperation operation = new LotteryOperation(TelbeZoApplication.getInstance(),
				this, 2110);
		isLoading = true;
		operation.sendWithPage(m, page);
	}

	private int shownCount = 0;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			shownCount += 1;
			handler.sendEmptyMessage(1);
			if (shownCount != 1) {
				page = 1;
				listView.setSelection(0);
				requestWinners();
				loadPage();
			}
		} else {
			handler.removeMessages(1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null && receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !isLoading
				&& listView.getLastVisiblePosition() >= adapter.getCount() - 1
				&& hasMore) {
			listView.showLoading();
			page += 1;
			loadPage();
		}
	}

	final void showWinnerNotice() {
		if (!winners.isEmpty()) {
			winnerText.setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.view_winer).setVisibility(
					View.VISIBLE);
			if (winnerIndex >= winners.size()) {
				winnerIndex = 0;
			}
			LotteryInfo obj = (LotteryInfo) winners
					.get(winnerIndex);
			StringBuffer sb = new StringBuffer();
			sb.append("恭喜<font color=\"#0071D1\">");
			sb.append(obj.getName());
			sb.append("</font> " + CommonUtil.formatRelativeTime(obj.getLotteryTime()) + "");
			sb.append(obj.getLotteryName());
			winnerText.setText(Html.fromHtml(sb.toString()));
			winnerText.setOnClickListener(new WinnerNoticeClickListener(TelbeZoFragment.this));
			handler.sendEmptyMessageDelayed(1, 3000L);
		} else {
			winnerText.setVisibility(View.GONE);
			headerView.findViewById(R.id.view_winer).setVisibility(
					View.GONE);
		}
	}

	int winnerIndex = 0;

	final void refreshUnreadDot() {
		unreadDot.setVisibility(prefs.getInt("has_new_msg_unread", 0) == 0 ? View.GONE
				: View.VISIBLE);
	}
}
