/*
 * Shows a search screen with hot words from the server and a search history kept in preferences as
 * one ';'-joined string. onCreate loads the history into searchLogs, builds the views and handler,
 * then requests hot words; the reply comes back through onResult into SearchHandler. search moves
 * the term to the front of the stored history and opens SearchResultActivity. onActivityResult
 * rereads the saved string so the list shows what was stored.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.CategoryOperation;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.HotWordAdapter;
import os.imlianlian.telbezo.adapter.SearchHistoryAdapter;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.widget.CommDialog;
import os.imlianlian.telbezo.widget.HorizontialListView;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ResponseListener
{
	EditText searchInput;

	private TextView confirmButton;

	// 清除输入框的文字
	ImageView deleteButton;

	// 填充热门词汇
	private HorizontialListView hotList;

	// 填充搜索历史记录
	private ListView logList;

	HotWordAdapter hotAdapter;

	/**
	 * Raw list of history terms, newest first, rebuilt from the stored string on each load.
	 */
	List searchLogs;

	PrefsStore logStore;

	SearchHistoryAdapter logAdapter;

	// 运行搜索界面的handler
	private Handler handler;

	CommDialog dialog;

	/**
	 * 请求搜索的热键
	 */
	private void requestHotWords()
	{
		CategoryOperation searchOperation = new CategoryOperation(SearchActivity.this, SearchActivity.this, 1710);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", getUid());
		searchOperation.postParams(map, 0);
	}

	// 进行搜索
	private void search(String sear)
	{
		// Example: history [a, b, c] with term b gives "b;a;c;", stored as "b;a;c" once the
		// trailing ';' is cut. Every copy of the term is removed first, so it appears once;
		// searchLogs itself lacks the term until onActivityResult reloads it.
		Iterator iter = searchLogs.iterator();
		while (iter.hasNext())
		{
			if (((String) iter.next()).equals(sear))
			{
				iter.remove();
			}
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(sear).append(";");
		for (int i = 0; i < searchLogs.size(); i++)
		{
			stringBuffer.append((String) searchLogs.get(i)).append(";");
		}
		// onClick calls this only with non-empty trimmed text.
		logStore.putString("lottery_searched_logs", stringBuffer.toString().substring(0,
				stringBuffer.toString().length() - 1));
		System.out.println(stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("info", sear);
		intent.putExtra("type", "keyword");
		// onActivityResult checks request code 10098 to reload the history, whatever the
		// resultCode.
		startActivityForResult(intent, 10098);
	}

	private void initViews()
	{
		findViewById(R.id.title_left_tv).setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.title_right_tv);
		searchInput = (EditText) findViewById(R.id.title_search_et);
		deleteButton = (ImageView) findViewById(R.id.iv_title_delete);

		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(this);

		hotList = (HorizontialListView) findViewById(R.id.hlv_hot);
		logList = (ListView) findViewById(R.id.listview);
		hotAdapter = new HotWordAdapter(this);
		hotList.bindAdapter(hotAdapter);
		hotList.setOnItemClickListener(new SearchHistoryClickListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		confirmButton.setOnClickListener(this);
		logAdapter = new SearchHistoryAdapter(this);
		logList.setAdapter(logAdapter);
		// searchLogs must already be loaded here, which onCreate does before calling initViews.
		logAdapter.addItems(searchLogs);

		logList.setOnItemClickListener(new SearchSuggestClickListener(this));
		findViewById(R.id.tv_clear_all).setOnClickListener(this);
	}

	private void initHandler()
	{
		handler = new SearchHandler(this);
	}

	/**
	 * 清除所有的搜索的内容
	 */
	private void showClearDialog()
	{
		if (dialog == null)
		{
			dialog = new CommDialog(this);
		}
		dialog.showWithLabels(new ClearHistoryClickListener(this), "确定清空所有搜索记录？",
				new CancelDialogListener(this), null, null, "清空确认");
	}

	@Override
	public void onResult(Object common, Object obj1, Object token, int type, int page, int result)
	{
		if (handler != null)
		{
			// obtainMessage takes a pooled Message; the request type, page and result go into
			// what, arg1 and arg2.
			Message message = handler.obtainMessage();
			message.what = type;
			message.obj = common;
			message.arg1 = page;
			message.arg2 = result;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onMessage(String msg, int result, int type)
	{
		if (handler != null)
		{
			Message message = handler.obtainMessage();
			// Errors share what 100000; the result code and request type go in arg1 and arg2.
			message.what = 100000;
			message.obj = msg;
			message.arg1 = result;
			message.arg2 = type;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10098)
		{
			// The list is rebuilt from the stored string so it picks up the reordering written by
			// search; an empty string leaves it empty.
			searchLogs.clear();
			String searchedLogString = logStore.getString("lottery_searched_logs", "");
			if (StringUtils.isNotEmpty(searchedLogString))
			{
				System.out.println(searchedLogString);
				String[] logs = searchedLogString.split(";");
				for (String log : logs)
				{
					searchLogs.add(log);
				}
			}
			logAdapter.clear();
			logAdapter.addItems(searchLogs);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_tv:
				finish();
				break;
			case R.id.title_right_tv:
				// The text is trimmed for both the check and the call, so blank input does
				// nothing.
				if (!StringUtils.isEmpty(searchInput.getText().toString().trim()))
				{
					search(searchInput.getText().toString().trim());
				}
				break;
			case R.id.iv_title_delete:
				searchInput.setText("");
				break;
			case R.id.tv_clear_all:
				showClearDialog();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_search);
		searchLogs = new ArrayList();
		logStore = new PrefsStore(this);
		// 搜索过的商品
		String searchedLogString = logStore.getString("lottery_searched_logs", "");
		if (StringUtils.isNotEmpty(searchedLogString))
		{
			System.out.println(searchedLogString);
			String[] logs = searchedLogString.split(";");
			for (String log : logs)
			{
				searchLogs.add(log);
			}
		}
		// Order matters: searchLogs feeds initViews, and the handler must exist before
		// requestHotWords, or its reply would be dropped by the null check in onResult.
		initViews();
		initHandler();
		requestHotWords();
	}

}
