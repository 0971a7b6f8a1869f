/*
 * Sets a cart row's quantity to the item's remaining count. It reports and sends the difference
 * from the current quantity, so quantity 10 with remaining 40 sends +30.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import com.a.a.a.lottery.LotteryItem;

class MaxQuantityListener implements View.OnClickListener {

	MaxQuantityListener(CartAdapter owner, LotteryItem product, CartItemHolder holder) {
		this.owner = owner;
		this.product = product;
		this.holder = holder;
	}

	final LotteryItem product;
	final CartItemHolder holder;
	final CartAdapter owner;

	@Override
	public void onClick(View v) {
		int num = product.getUserNumRemain();
		holder.numberInput.setText("" + num);
		owner.cartListener.onCountChanged(num - product.getAddNum());
		owner.updateCount(product.getId(), num - product.getAddNum());
		// Stored last because the delta above must be computed from the old quantity.
		product.setAddNum(num);
	}
}
