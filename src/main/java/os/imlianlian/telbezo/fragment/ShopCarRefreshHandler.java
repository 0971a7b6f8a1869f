/*
 * Connects pull-to-refresh to the cart. A pull is allowed only when PtrHelper says the content can
 * be pulled down, and starting one reloads the cart through loadCartData.
 */
package os.imlianlian.telbezo.fragment;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class ShopCarRefreshHandler
	implements PtrHandler
{
	final ShopCarFragment shopCarFragment;

	ShopCarRefreshHandler(ShopCarFragment shopcarfragment)
	{
		shopCarFragment = shopcarfragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrframelayout)
	{
		shopCarFragment.loadCartData();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		return PtrHelper.checkContentCanBePulledDown(frame, content, header);
	}
}
