/*
 * Click handler for the winner notice. It reads the fragment's winners list and winnerIndex at
 * click time, so it acts on whichever winner is shown when tapped.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.LotteryInfo;
import os.imlianlian.telbezo.activity.LotteryJoinedActivity;
import os.imlianlian.telbezo.activity.UserInfoOtherActivity;

/**
 * Opens the joined list when the current winner is the user's own, and otherwise that user's
 * profile.
 */
class WinnerNoticeClickListener implements android.view.View.OnClickListener
{
	final TelbeZoFragment fragment;

	WinnerNoticeClickListener(TelbeZoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		int index;
		Intent intent;
		// Uses the first winner when the index is past the last entry, as showWinnerNotice does.
		if(fragment.winnerIndex < fragment.winners.size())
			index = fragment.winnerIndex;
		else
			index = 0;
		// Comparing the signed-in user's id with the winner's uid decides which screen opens.
		if(fragment.userId.equals(((LotteryInfo)fragment.winners.get(index)).getUid()))
		{
			intent = new Intent(fragment.getActivity(), LotteryJoinedActivity.class);
			fragment.startActivity(intent);
		} else
		{
			intent = new Intent(fragment.getActivity(), UserInfoOtherActivity.class);
			// The other user's uid travels under the "info" extra key.
			intent.putExtra("info", ((LotteryInfo)fragment.winners.get(index)).getUid());
			fragment.startActivity(intent);
		}
	}
}
