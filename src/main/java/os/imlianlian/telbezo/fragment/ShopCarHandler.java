/*
 * Applies results posted to the cart fragment on the looper of the thread that created this
 * handler, choosing a branch by message.what. Each branch reads only the payload it expects (arg1,
 * arg2, obj, or the "other_msg" int in the data bundle) and writes straight into the fragment's
 * fields and views. Those views must therefore exist before any message arrives. One branch
 * reloads the cart, one fills the goods list, one opens the payment screen, one fills the
 * recommendations and one reports error text.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import os.imlianlian.telbezo.activity.ConfirmOrderPayActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.LoadingDialogUtil;

class ShopCarHandler extends Handler
{
	final ShopCarFragment shopCarFragment;

	ShopCarHandler(ShopCarFragment shopcarfragment)
	{
		super();
		shopCarFragment = shopcarfragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		case 1702:
		{
			// The cart count comes from arg1. Selection is cleared and edit mode left before
			// loadCartData, so the reloaded list shows nothing selected.
			shopCarFragment.preferences.putInt("shop_car_count", message.arg1);
			shopCarFragment.cartAdapter.selectAll(false);
			shopCarFragment.cartAdapter.setEditMode(false);
			shopCarFragment.editButton.setText("\u7f16\u8f91");
			Intent intent = new Intent("com.imlianlian.telbezo.mainpage.data.change");
			shopCarFragment.getActivity().sendBroadcast(intent);
			shopCarFragment.loadCartData();
			break;
		}
		case 1705:
		{
			shopCarFragment.refreshLayout.refreshComplete();
			// The raw List in obj replaces goodsList, and the payment branch later passes this
			// same list on as "info".
			shopCarFragment.goodsList = (List)message.obj;
			shopCarFragment.emptyView.setVisibility(View.GONE);
			shopCarFragment.showGoodsList();
			break;
		}
		case 2001:
		{
			LoadingDialogUtil.dismissLoading();
			Intent payIntent = new Intent(shopCarFragment.getActivity(), ConfirmOrderPayActivity.class);
			payIntent.putExtra("orderId", message.arg1);
			payIntent.putExtra("jewel", message.getData().getInt("other_msg"));
			payIntent.putExtra("total", shopCarFragment.totalPrice);
			boolean flag;
			// A nonzero arg2 becomes true and zero becomes false.
			if(message.arg2 != 0)
				flag = true;
			else
				flag = false;
			payIntent.putExtra("\u6ca1\u6709\u6570\u636e", flag);
			payIntent.putExtra("info", (Serializable)shopCarFragment.goodsList);
			// Request code 1001 lets the fragment tell this screen's result apart in
			// onActivityResult.
			shopCarFragment.startActivityForResult(payIntent, 1001);
			shopCarFragment.payButton.setEnabled(true);
			break;
		}
		case 100000:
		{
			shopCarFragment.refreshLayout.refreshComplete();
			LoadingDialogUtil.dismissLoading();
			// The pay button is re-enabled on both the payment and error branches, so a failed
			// attempt can be retried.
			shopCarFragment.payButton.setEnabled(true);
			TelbeZoApplication.getInstance().showToast((String)message.obj);
			break;
		}
		case 2117:
		{
			// The empty layout is initialized at most once, however many times this branch runs.
			if(!shopCarFragment.emptyLayout.isInitialized())
				shopCarFragment.emptyLayout.initialize();
			List list = (List)message.obj;
			shopCarFragment.emptyLayout.setRecommendList(list, shopCarFragment.displayWidth);
			break;
		}
		default:
			break;
		}
	}
}
