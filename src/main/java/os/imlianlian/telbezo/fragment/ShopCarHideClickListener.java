package os.imlianlian.telbezo.fragment;

import android.view.View;

class ShopCarHideClickListener
	implements android.view.View.OnClickListener
{
	final ShopCarFragment shopCarFragment;

	ShopCarHideClickListener(ShopCarFragment shopcarfragment)
	{
		shopCarFragment = shopcarfragment;
	}

	public void onClick(View view)
	{
		// Despite its name, this acts as a retry. It hides the empty view, shows the spinner and
		// reloads the cart.
		shopCarFragment.emptyView.setVisibility(8);
		shopCarFragment.refreshLayout.autoRefresh();
		shopCarFragment.loadCartData();
	}
}
