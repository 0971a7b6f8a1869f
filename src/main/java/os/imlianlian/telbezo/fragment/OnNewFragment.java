/*
 * Shows the latest-results tab as a paged list. loadPage sends request 2111 for the current page,
 * and the reply travels through BaseFragment.onResult to OnNewHandler, which fills the adapter and
 * starts the countdown ticks. Pull-to-refresh, showing the tab and the reload after a countdown
 * ends all restart from page 1. Stopping the scroll at the last row requests the next page.
 * isLoading and hasMore together keep scroll loads from overlapping or running past the last page.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LotteryOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

/**
 * 最新公告Tab：最新揭晓的商品，揭晓前显示倒计时
 */
public class OnNewFragment extends BaseFragment
		implements
			AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener,
			PtrHandler,
			ResponseListener {
	/**
	 * The 1-based page of the current or next request; refresh, showing the tab and the
	 * post-countdown reload reset it to 1.
	 */
	int page = 1;
	/**
	 * Set by OnNewHandler from the size of the last page received.
	 */
	boolean hasMore = true;
	LoadMoreListview listView;
	PtrClassicFrameLayout refreshLayout;
	OnNewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_onnew, container, false);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		// Created before loadPage so that the reply has a handler to reach.
		handler = new OnNewHandler(this);
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.framelayout);
		refreshLayout.setPtrHandler(this);
		listView = (LoadMoreListview) rootView.findViewById(R.id.listview);
		adapter = new OnNewAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.initFooter();
		loadPage();
		return rootView;
	}

	final void loadPage() {
		Map m = new HashMap();
		m.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		m.put("page", page);
		// Blocks scroll-triggered loads until BaseFragment clears this flag on the reply or on a
		// failure.
		isLoading = true;
		// Request type 2111 is the message what that OnNewHandler matches. A reply for page 1
		// replaces the list; any other page is appended.
		new LotteryOperation(TelbeZoApplication.getInstance(), this, 2111).sendWithPage(m, page);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions after the adapter's items open nothing.
		if (position < adapter.getCount()) {
			Intent intent = new Intent(getActivity(), LotteryDetailActivity.class);
			intent.putExtra("id", adapter.getLottery(position).getId());
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Pull-to-refresh restarts from page 1, so the reply replaces the whole list.
		page = 1;
		loadPage();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (rootView == null) {
			return;
		}
		if (!hidden) {
			page = 1;
			loadPage();
		} else {
			// Hiding the tab stops the countdown ticks and any pending reload, so a hidden tab
			// sends no requests.
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending ticks and reloads so that the handler does not touch views after they
			// are destroyed.
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops at the last item, no load is running and
		// the last page was full. Example: with 10 items and last visible position 9, page 2 is
		// requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !isLoading
				&& listView.getLastVisiblePosition() >= adapter.getCount() - 1
				&& hasMore) {
			listView.showLoading();
			page += 1;
			loadPage();
		}
	}
}
