/*
 * Applies results for the main list fragment. Every message first ends the pull-to-refresh. A
 * branch chosen by what then advances the winner notice, merges lotteries and winners, fills the
 * scrolling banner, shows an error or updates the unread dot. A first-page load clears the winners
 * and removes pending what-1 ticks before the new winners are added, so the notice starts again
 * from fresh data.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.LuckMoneyReciverActivity;
import com.a.a.a.lottery.Showcase;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class TelbeZoHandler extends Handler
{
	final TelbeZoFragment fragment;

	TelbeZoHandler(TelbeZoFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		fragment.refreshLayout.refreshComplete();
		switch(message.what)
		{
		case 1:
		{
			// What 1 is the winner tick. It moves to the next winner, and showWinnerNotice reads the new
			// index.
			fragment.winnerIndex++;
			fragment.showWinnerNotice();
			break;
		}
		case 2110:
		{
			// isLoading is cleared on both this branch and the error branch, so a further page can
			// be requested after either outcome.
			fragment.isLoading = false;
			List lotteries = (List)message.obj;
			Bundle bundle = message.getData();
			// The lotteries come from obj, while the winners come from the bundle under
			// "other_msg".
			List winners = (List)bundle.getSerializable("other_msg");
			fragment.emptyView.setVisibility(View.GONE);
			if(message.arg1 == 1)
			{
				fragment.adapter.clear();
				fragment.winners.clear();
				fragment.handler.removeMessages(1);
			}
			// An optional showcase under "other2_msg" opens LuckMoneyReciverActivity on top, and
			// the list update below still proceeds.
			if(bundle.getSerializable("other2_msg") != null)
			{
				Showcase showcase = (Showcase)bundle.getSerializable("other2_msg");
				Intent intent = new Intent(fragment.getActivity(), LuckMoneyReciverActivity.class);
				intent.putExtra("info", showcase);
				fragment.startActivity(intent);
			}
			fragment.winners.addAll(winners);
			fragment.showWinnerNotice();
			// This uses the same paging rule as the other lists: 10 or more items means more pages
			// may follow.
			if(lotteries.size() >= 10)
			{
				fragment.hasMore = true;
				fragment.listView.setFootViewVisit(View.VISIBLE);
			} else
			{
				fragment.hasMore = false;
				fragment.listView.setFootViewVisit(View.GONE);
			}
			fragment.adapter.addItems(lotteries);
			break;
		}
		case 1002:
		{
			List list = (List)message.obj;
			if(list.size() == 0)
			{
				fragment.scrollImage.setVisibility(View.GONE);
				break;
			}
			fragment.scrollImage.setVisibility(View.VISIBLE);
			// On the first fill the banner has no items yet, so it gets images with one default
			// drawable and startScroll(1500). Later fills only replace the images with another
			// default drawable, so scrolling is started just once.
			if(fragment.scrollImage.getItems() == null)
			{
				fragment.scrollImage.setImages(list, Integer.valueOf(R.drawable.good_default));
				fragment.scrollImage.startScroll(1500);
			} else
			{
				fragment.scrollImage.setImages(list, Integer.valueOf(R.drawable.img_default));
			}
			break;
		}
		case 100000:
		{
			fragment.isLoading = false;
			TelbeZoApplication.getInstance().showToast((String)message.obj);
			fragment.listView.setFootViewVisit(View.GONE);
			break;
		}
		case 1720:
		{
			boolean hasUnread = ((Boolean)message.obj).booleanValue();
			// The unread flag is stored as 1 or 0 before refreshUnreadDot is called.
			fragment.prefs.putInt("has_new_msg_unread", hasUnread ? 1 : 0);
			fragment.refreshUnreadDot();
			break;
		}
		case 1096:
		{
			// A positive arg1 shows the dot; zero or a negative value hides it.
			if(message.arg1 > 0)
				fragment.unreadDot.setVisibility(View.VISIBLE);
			else
				fragment.unreadDot.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}
}
