/*
 * Click handler for the cart screen's retry button: on each click it uses the fragment's emptyView
 * and refreshLayout fields, then starts a fresh cart load.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;

class ShopCarRetryClickListener
	implements android.view.View.OnClickListener
{
	final ShopCarFragment shopCarFragment;

	ShopCarRetryClickListener(ShopCarFragment shopcarfragment)
	{
		shopCarFragment = shopcarfragment;
	}

	public void onClick(View view)
	{
		// A retry hides the empty view, shows the spinner and reloads the cart.
		shopCarFragment.emptyView.setVisibility(View.GONE);
		shopCarFragment.refreshLayout.autoRefresh();
		shopCarFragment.loadCartData();
	}
}
