/*
 * Processes the latest-results tab's messages: list replies, failures, the 100 ms countdown ticks
 * and the reload after the last countdown ends.
 */
package os.imlianlian.telbezo.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class OnNewHandler extends Handler
{
	final OnNewFragment fragment;

	OnNewHandler(OnNewFragment onnewfragment)
	{
		super();
		fragment = onnewfragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		// What 1 is the countdown tick; arg1 == 1 means the last tick still had a running countdown.
		// When the last countdown ends, the list is reloaded after 3 s to show the winner.
		case 1:
		{
			fragment.adapter.notifyDataSetChanged();
			if(fragment.adapter.isCounting())
				sendMessageDelayed(obtainMessage(1, 1, 0), 100L);
			else if(message.arg1 == 1)
				sendEmptyMessageDelayed(2, 3000L);
			break;
		}
		case 2:
		{
			fragment.page = 1;
			fragment.loadPage();
			break;
		}
		case 2111:
		{
			fragment.refreshLayout.refreshComplete();
			List list = (List)message.obj;
			// A reply for page 1 replaces the list; replies for later pages are appended.
			if(message.arg1 == 1)
				fragment.adapter.clear();
			fragment.adapter.addItems(list);
			// A page with fewer than 10 items ends paging; for example, 7 items set hasMore to
			// false and hide the footer.
			if(list.size() >= 10)
			{
				fragment.hasMore = true;
				fragment.listView.setFootViewVisit(View.VISIBLE);
			} else
			{
				fragment.hasMore = false;
				fragment.listView.setFootViewVisit(View.GONE);
			}
			// Restarts the ticks for the new list. The first tick has arg1 0, so a list with no
			// running countdown redraws once and schedules no reload.
			removeMessages(1);
			removeMessages(2);
			sendEmptyMessage(1);
			break;
		}
		case 100000:
		{
			fragment.refreshLayout.refreshComplete();
			// On failure, the footer is hidden and the error message is shown as a toast.
			fragment.listView.setFootViewVisit(View.GONE);
			TelbeZoApplication.getInstance().showToast((String)message.obj);
			break;
		}
		default:
			break;
		}
	}
}
