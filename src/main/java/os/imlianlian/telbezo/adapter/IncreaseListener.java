/*
 * Raises a cart row's quantity by one minimum step, then reports the delta locally and sends it to
 * the server. It does nothing when cartListener is unset or the current quantity already reaches
 * the remaining count.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import com.a.a.a.lottery.LotteryItem;

class IncreaseListener implements View.OnClickListener {

	IncreaseListener(CartAdapter owner, LotteryItem product, CartItemHolder holder) {
		this.owner = owner;
		this.product = product;
		this.holder = holder;
	}

	final CartAdapter owner;
	final LotteryItem product;
	final CartItemHolder holder;

	@Override
	public void onClick(View v) {
		// The check tests the quantity before the step. For example, minimum 10, quantity 20 and
		// remaining 50 gives 30.
		if (owner.cartListener != null && product.getAddNum() < product.getUserNumRemain()) {
			int newNum = product.getAddNum() + product.getUserNumMin();
			holder.numberInput.setText("" + newNum );
			product.setAddNum(newNum);
			owner.cartListener.onCountChanged(product.getUserNumMin());
			owner.updateCount(product.getId(), product.getUserNumMin());
		}
	}
}
