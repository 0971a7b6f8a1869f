/*
 * Handles a grid cell's add button: it hands the cover image view and its URL to the adapter's
 * animation callback, then requests the add-to-cart.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import com.a.a.a.lottery.LotteryInfo;

class AddToCartClickListener implements View.OnClickListener {
	final LotteryGridAdapter adapter;
	final GridItemHolder holder;
	/**
	 * Column within the row, 0 for left and 1 for right; it indexes holder.images and makes the
	 * callback's last argument true only for the left cell.
	 */
	final int position;
	final LotteryInfo lottery;
	
	AddToCartClickListener(LotteryGridAdapter lotterygridadapter, GridItemHolder griditemholder, int index, LotteryInfo lotteryinfo)
	{
		adapter = lotterygridadapter;
 		holder = griditemholder;
 		position = index;
 		lottery = lotteryinfo;

	}

	@Override
	public void onClick(View view) {
		adapter.cartAnimationListener.showFlyImage(holder.images[position], lottery.getCoverPic(), position == 0);
		adapter.addToCart(lottery.getLotteryId());
	}

}
