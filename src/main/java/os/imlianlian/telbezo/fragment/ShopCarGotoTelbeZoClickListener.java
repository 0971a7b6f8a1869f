/*
 * Click handler for the cart screen that broadcasts a page-change action to other receivers
 * through the fragment's activity; it keeps no state beyond the fragment reference.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.view.View;

class ShopCarGotoTelbeZoClickListener
	implements android.view.View.OnClickListener
{
	final ShopCarFragment shopCarFragment;

	ShopCarGotoTelbeZoClickListener(ShopCarFragment shopcarfragment)
	{
		shopCarFragment = shopcarfragment;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent("com.imlianlian.telbezo.goto.qiangbaopage");
		shopCarFragment.getActivity().sendBroadcast(intent);
	}
}
