/*
 * When the add button of a search result is tapped, adds that lottery to the cart through
 * SearchResultAdapter.addToCart.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import com.a.a.a.lottery.LotteryInfo;

class GoodsClickListener implements View.OnClickListener {
	
	final SearchResultAdapter owner;
	final LotteryInfo item; 

	GoodsClickListener(SearchResultAdapter owner, LotteryInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		owner.addToCart(item.getLotteryId());
	}
}
