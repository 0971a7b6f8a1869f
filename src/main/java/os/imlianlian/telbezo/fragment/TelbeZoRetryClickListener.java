/*
 * Retry click for the main list: hides the empty view, starts the refresh indicator, and reloads
 * both the page and the winners.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;

class TelbeZoRetryClickListener
	implements android.view.View.OnClickListener
{
	final TelbeZoFragment fragment;

	TelbeZoRetryClickListener(TelbeZoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		fragment.emptyView.setVisibility(View.GONE);
		fragment.refreshLayout.autoRefresh();
		fragment.loadPage();
		fragment.requestWinners();
	}
}
