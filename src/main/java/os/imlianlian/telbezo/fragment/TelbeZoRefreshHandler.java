/*
 * Connects pull-to-refresh to the main list. A pull starts only when the content can be pulled
 * down. Starting one resets page to 1, reloads the page and requests the winners, so both the list
 * and the winner notice are fetched again.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class TelbeZoRefreshHandler
	implements PtrHandler
{
	final TelbeZoFragment fragment;

	TelbeZoRefreshHandler(TelbeZoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrframelayout)
	{
		fragment.page = 1;
		fragment.loadPage();
		fragment.requestWinners();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
