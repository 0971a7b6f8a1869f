/*
 * Retry click for the show list: hides the empty layout, starts the refresh indicator and calls
 * loadData again.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;

class ShowRetryClickListener
	implements android.view.View.OnClickListener
{
	final ShowFragment showFragment;

	ShowRetryClickListener(ShowFragment showfragment)
	{
		showFragment = showfragment;
	}

	public void onClick(View view)
	{
		showFragment.emptyLayout.setVisibility(View.GONE);
		showFragment.refreshLayout.autoRefresh();
		showFragment.loadData();
	}
}
