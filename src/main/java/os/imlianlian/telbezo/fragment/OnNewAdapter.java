/*
 * Supplies the latest-results list with LotteryInfo rows. getView draws a live countdown for items
 * in state 1 and the winner's details for all other items. isCounting tells OnNewHandler whether
 * another 100 ms redraw is needed.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryRecord;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;

/**
 * 最新公告列表：揭晓中（state 1）显示倒计时，已揭晓显示获得者
 */
class OnNewAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * A raw list; every item must be a LotteryInfo, because getLottery casts without checking.
	 */
	private List lotteries = new ArrayList();

	OnNewAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * 距揭晓的毫秒数，按服务器时间计算
	 */
	static long remainingMillis(LotteryInfo lottery)
	{
		// Example: getOpenUpMillis 60000 with getElapsedMillis 15000 ms before now gives 45000;
		// the result becomes negative once that moment has passed.
		return lottery.getOpenUpMillis() - (System.currentTimeMillis() - lottery.getElapsedMillis());
	}

	boolean isCounting()
	{
		for(int i = 0; i < lotteries.size(); i++)
		{
			LotteryInfo lottery = getLottery(i);
			// One running countdown is enough to keep the ticks going; countdowns at 0 or below
			// are ignored.
			if(lottery.getState() == 1 && remainingMillis(lottery) > 0)
				return true;
		}
		return false;
	}

	void addItems(List list)
	{
		lotteries.addAll(list);
		notifyDataSetChanged();
	}

	void clear()
	{
		lotteries.clear();
		notifyDataSetChanged();
	}

	LotteryInfo getLottery(int position)
	{
		return (LotteryInfo)lotteries.get(position);
	}

	public int getCount()
	{
		return lotteries.size();
	}

	public Object getItem(int position)
	{
		return getLottery(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
			convertView = inflater.inflate(R.layout.listitem_onnew, null);
		LotteryInfo lottery = getLottery(position);
		imageLoader.displayImage(lottery.getCoverPic(), (ImageView)convertView.findViewById(R.id.iv_img),
				R.drawable.img_default);
		((TextView)convertView.findViewById(R.id.tv_name)).setText(lottery.getLotteryName());
		((TextView)convertView.findViewById(R.id.tv_code)).setText("期号：" + lottery.getLotteryCode());
		TextView stateText = (TextView)convertView.findViewById(R.id.tv_time);
		if(lottery.getState() == 1)
		{
			// Clamped so that a passed deadline shows 00:00:00 until the reload replaces the item.
			long left = Math.max(remainingMillis(lottery), 0L);
			// Shows minutes, seconds and hundredths: 125430 ms shows as 02:05:43. Minutes are not
			// wrapped at 60.
			stateText.setText(Html.fromHtml(String.format("揭晓倒计时：<font color=\"#d63b3c\">%02d:%02d:%02d</font>",
					left / 60000L, left / 1000L % 60L, left / 10L % 100L)));
		} else
		{
			// Items that are not in state 1 must carry win info, because its fields are read here
			// without a null check.
			LotteryRecord win = lottery.getWinInfo();
			stateText.setText(Html.fromHtml("获得者：<font color=\"#0071D1\">" + win.getUserName()
					+ "</font><br/>本期参与：" + win.getJoinCount() + "人次<br/>幸运号码：<font color=\"#d63b3c\">"
					+ win.getRecordNo() + "</font><br/>揭晓时间：" + lottery.getOpenUpTime()));
		}
		return convertView;
	}
}
