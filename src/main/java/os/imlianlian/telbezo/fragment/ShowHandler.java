/*
 * Applies results for the show list. Every message first ends the refresh and hides the footer. A
 * branch chosen by what then either merges a page of items or toasts an error text.
 */
package os.imlianlian.telbezo.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class ShowHandler extends Handler
{
	final ShowFragment showFragment;

	ShowHandler(ShowFragment showfragment)
	{
		super();
		showFragment = showfragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		showFragment.refreshLayout.refreshComplete();
		showFragment.listView.setFootViewVisit(View.GONE);
		switch(message.what)
		{
		case 1603:
		{
			List list = (List)message.obj;
			// arg1 equal to 1 marks a first page. The adapter is cleared, and an empty first page
			// shows the empty layout with a button that broadcasts the page change.
			if(message.arg1 == 1)
			{
				showFragment.adapter.clear();
				if(list.isEmpty())
				{
					showFragment.emptyLayout.setVisibility(View.VISIBLE);
					if(!showFragment.emptyLayout.isInitialized())
						showFragment.emptyLayout.initialize();
					showFragment.emptyLayout.showState(10, new ShowGotoTelbeZoClickListener(this));
				} else
				{
					showFragment.emptyLayout.setVisibility(View.GONE);
				}
			}
			showFragment.adapter.addItems(list);
			// A page of 10 or more items sets hasMore and shows the footer. For example, 7 items
			// marks the last page, so hasMore becomes false.
			if(list.size() >= 10)
			{
				showFragment.hasMore = true;
				showFragment.listView.setFootViewVisit(View.VISIBLE);
			} else
			{
				showFragment.hasMore = false;
				showFragment.listView.setFootViewVisit(View.GONE);
			}
			break;
		}
		case 100000:
		{
			TelbeZoApplication.getInstance().showToast((String)message.obj);
			break;
		}
		default:
			break;
		}
	}
}
