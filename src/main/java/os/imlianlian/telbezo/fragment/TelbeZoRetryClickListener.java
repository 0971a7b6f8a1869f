package os.imlianlian.telbezo.fragment;

import android.view.View;

class TelbeZoRetryClickListener
	implements android.view.View.OnClickListener
{
	final TelbeZoFragment fragment;

	TelbeZoRetryClickListener(TelbeZoFragment qiangbaofragment)
	{
		fragment = qiangbaofragment;
	}

	public void onClick(View view)
	{
		// A retry hides the empty view, shows the spinner, and reloads the list and banner.
		fragment.emptyView.setVisibility(View.GONE);
		fragment.refreshLayout.autoRefresh();
		fragment.loadPage();
		fragment.requestWinners();
	}
}
