/*
 * Connects pull-to-refresh to the show list. A pull starts only when the content can be pulled
 * down, and starting one resets page to 1 before loadData, so the first page is fetched again.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class ShowRefreshHandler
	implements PtrHandler
{
	final ShowFragment showFragment;

	ShowRefreshHandler(ShowFragment showfragment)
	{
		showFragment = showfragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrframelayout)
	{
		showFragment.page = 1;
		showFragment.loadData();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
