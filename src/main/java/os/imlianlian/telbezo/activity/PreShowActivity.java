/*
 * Lists the user's lotteries that are waiting for a show post, in a pull-to-refresh list.
 * afterInit asks for page 1 through requestList, and the reply comes back into handleMessage.
 * handleMessage drops entries with showState 1, clears the adapter on a first-page reply, appends
 * the rest, and uses the raw page size to decide whether more pages exist. A broadcast of a
 * successful show removes that lottery from the adapter by id, and onDestroy unregisters the
 * receiver set up in initViews.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.a.a.a.lottery.LotteryInfo;
import com.telbezo.operation.ShowOperation;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.ShowInfoAdapter2;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

public class PreShowActivity extends AlinBaseActivity implements BroadcastListener
{
	LoadMoreListview listView;
	ShowInfoAdapter2 adapter;
	// 下拉刷新的控件
	private PtrClassicFrameLayout refreshLayout;
	// 晒单的广播接收者
	private BaseReceiver receiver;
	private EmptyView emptyView;
	/**
	 * Starts true and is rewritten after every successful page: true when the raw page held ten or
	 * more entries, false otherwise.
	 */
	boolean hasMore = true;

	/**
	 * 加载数据
	 */
	final void requestList()
	{
		// loading is set here and cleared in handleMessage on any reply, whether it reports
		// success or an error.
		loading = true;
		ShowOperation listOp = new ShowOperation(this, this, 1606);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("type", 5);
		paramMap.put("uid", uid);
		// requestType serves as both the page parameter and the tag given to send; afterInit sets
		// it to 1 for the first page.
		paramMap.put("page", requestType);
		listOp.send(paramMap, requestType);
	}

	@Override
	protected void initData()
	{
		setContentView(R.layout.activity_comm_freshlistview);
	}

	@Override
	public void onBroadcastReceived(Intent intent)
	{
		// 广播接收的晒单的成功字符串
		if (intent.getAction().equals("com.imlianlian.telbezo.show.success"))
		{
			// 取出彩票的id
			String position = intent.getStringExtra("info");
			// parseInt throws on a missing or non-numeric extra, so the sender must put the
			// lottery id in as decimal text.
			int lotteryId = Integer.parseInt(position);
			adapter.removeLotteryById(lotteryId);
		}
	}

	@Override
	protected void handleMessage(Message msg)
	{
		// 刷新完成; 上拉加载完成
		refreshLayout.refreshComplete();
		listView.setFootViewVisit(View.GONE);
		// The footer, refresh header and loading flag are reset before the switch, so a 52102
		// error reply also ends the spinner and allows a new request.
		loading = false;
		switch (msg.what)
		{
			case 52101:
				List<LotteryInfo> lotteries = (List<LotteryInfo>) msg.obj;
				// The page's own size is kept for the size check further down; entries with
				// showState 1 are dropped here.
				int pageSize = lotteries.size();
				for (Iterator<LotteryInfo> iterator = lotteries.iterator(); iterator.hasNext();)
				{
					LotteryInfo info = iterator.next();
					if (1 == info.getShowState())
					{
						iterator.remove();
					}
				}
				// An arg2 of 1 marks a first-page reply: the old rows are cleared and, if nothing
				// survived the filter, the empty view is initialized once and shown in state 7.
				if (msg.arg2 == 1)
				{
					adapter.clear();
					if (lotteries.isEmpty())
					{
						emptyView.setVisibility(View.VISIBLE);
						if (!emptyView.isInitialized())
						{
							emptyView.initialize();
						}
						emptyView.showState(7, null);
					}
					else
					{
						emptyView.setVisibility(View.GONE);
					}
				}
				// Example: a page of 10 with 3 entries at showState 1 adds 7 rows, yet pageSize 10
				// still keeps the footer visible and hasMore true.
				adapter.addLotteries(lotteries);
				// A page of ten or more entries, counted before the filter, is treated as a full
				// page and keeps paging on; fewer ends it.
				if (pageSize >= 10)
				{
					listView.setFootViewVisit(View.VISIBLE);
					hasMore = true;
				}
				else
				{
					listView.setFootViewVisit(View.GONE);
					hasMore = false;
				}
				break;
			case 52102:
				// On 52102, msg.obj is the error text shown as a toast; the list is left as it
				// was.
				TelbeZoApplication.getInstance().showToast((String) msg.obj);
				break;
		}
	}

	@Override
	protected void onViewClick(View view)
	{
		switch (view.getId())
		{
			case R.id.title_left_tv:
				finish();
				break;
		}
	}

	@Override
	protected void afterInit()
	{
		super.afterInit();
		requestType = 1;
		requestList();
	}

	@Override
	protected void initViews()
	{
		// The adapter is created here and attached to the list in initListeners, so that call
		// relies on this one having run first.
		adapter = new ShowInfoAdapter2(this, screenWidth);
		receiver = new BaseReceiver(this, this);
		receiver.registerActions(new String[] { "com.imlianlian.telbezo.show.success" });
	}

	@Override
	protected void initListeners()
	{
		initTitleViews();
		titleLeftText.setText("  ");
		titleText.setText("待晒单");
		titleRightText.setVisibility(View.GONE);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		listView = (LoadMoreListview) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.initFooter();

		listView.setOnItemClickListener(new PreShowItemClickListener(PreShowActivity.this));
		listView.setOnScrollListener(new PreShowScrollListener(PreShowActivity.this));

		refreshLayout.setPtrHandler(new PreShowRefreshListener(PreShowActivity.this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// receiver is created in initViews; the check covers a teardown before that ran.
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
	}

}
