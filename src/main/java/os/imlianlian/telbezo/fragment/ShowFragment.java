/*
 * Show-order tab that pages server entries into a list, with pull-to-refresh and loading at the
 * end of the scroll. onCreateView wires the views and calls loadData, which sends one page request
 * through ShowOperation with this fragment as the response listener. The fields page and hasMore
 * and the inherited isLoading flag are shared by loadData, the scroll listener and the code that
 * handles replies. Each trigger sets page before it calls loadData.
 */
package os.imlianlian.telbezo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.HashMap;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.ShowOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.ShowInfoAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

/**
 * 晒单Tab：分页显示晒单，可点赞，点击进入晒单详情
 */
public class ShowFragment extends BaseFragment
		implements
			AbsListView.OnScrollListener,
			ResponseListener {
	PtrClassicFrameLayout refreshLayout;
	LoadMoreListview listView;
	ShowInfoAdapter adapter;
	EmptyView emptyLayout;
	boolean hasMore = true;
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_show, container, false);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels;
		displayHeight = metric.heightPixels;
		handler = new ShowHandler(this);
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.framelayout);
		refreshLayout.setPtrHandler(new ShowRefreshHandler(this));
		listView = (LoadMoreListview) rootView.findViewById(R.id.listview);
		adapter = new ShowInfoAdapter(getActivity(), displayWidth);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShowItemClickListener(this));
		listView.setOnScrollListener(this);
		listView.initFooter();
		emptyLayout = (EmptyView) rootView.findViewById(R.id.empty_view);
		// Runs only after every view is bound, because the offline path in loadData uses
		// refreshLayout, adapter and emptyLayout.
		loadData();
		return rootView;
	}

	/**
	 * 请求一页晒单
	 */
	final void loadData() {
		// Offline, no request is sent and the refresh spinner stops. An empty list gets the retry
		// panel (type 100); a list that already has rows gets a toast instead.
		if (!CommonUtil.isNetworkConnected(TelbeZoApplication.getInstance())) {
			refreshLayout.refreshComplete();
			if (adapter.getCount() == 0) {
				if (!emptyLayout.isInitialized()) {
					emptyLayout.initialize();
				}
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.showState(100, new ShowRetryClickListener(this));
			} else {
				TelbeZoApplication.getInstance().showToast("网络不好，请联网再试！");
			}
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 2);
		params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		params.put("page", page);
		// Set before sending, so onScrollStateChanged cannot request another page while this one
		// is pending.
		isLoading = true;
		// 1603 is the request code handed to ShowOperation, together with the page number.
		new ShowOperation(TelbeZoApplication.getInstance(), this, 1603).send(params, page);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// FragmentTabController也会显示尚未创建视图的Fragment
		if (!hidden && rootView != null) {
			// Showing the tab again reloads from the first page.
			page = 1;
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Asks for the next page when scrolling stops on the last row. For example, with 20 rows,
		// a last visible position of 19 meets 19 >= 19, so page becomes 2.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !isLoading
				&& listView.getLastVisiblePosition() >= adapter.getCount() - 1
				&& hasMore) {
			listView.showLoading();
			page += 1;
			loadData();
		}
	}
}
