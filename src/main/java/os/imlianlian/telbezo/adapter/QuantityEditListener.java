/*
 * Applies a quantity typed into a cart row when the keyboard's Done action fires. It hides the
 * keyboard, parses and clamps the text, reports and sends the difference from the stored quantity,
 * and then stores the new value. Other editor actions return false so default handling runs.
 * Non-numeric text is ignored, but the Done action is still consumed.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.a.a.a.lottery.LotteryItem;
import os.imlianlian.telbezo.dialog.CommonUtil;

class QuantityEditListener implements TextView.OnEditorActionListener {

	QuantityEditListener(CartAdapter owner, CartItemHolder holder,
			LotteryItem product) {
		super();
		this.owner = owner;
		this.holder = holder;
		this.product = product;
	}

	final CartAdapter owner;
	final CartItemHolder holder;
	final LotteryItem product;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) owner.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(holder.numberInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			String num = holder.numberInput.getText().toString().trim();
			if (CommonUtil.isNumeric(num)) {
				int count = Integer.parseInt(num);
				if (product.getUserNumMin() == 10) {
					// For ten-step items, rounds to the nearest multiple of ten: 34 becomes 30 and
					// 36 becomes 40. Math.rint rounds halves to even, so 25 gives 20 and 35 gives
					// 40.
					count = (int) (10 * Math.rint(count / 10.0f));
				}
				// Caps the count at the remaining amount, then raises it to at least the minimum,
				// so the minimum wins when the two limits conflict.
				if (product.getUserNumRemain() < count) {
					count = product.getUserNumRemain();
				}
				if (product.getUserNumMin() > count) {
					count = product.getUserNumMin();
				}
				holder.numberInput.setText("" + count);
				// The delta is taken against the old quantity, so setAddNum has to come after both
				// calls.
				owner.cartListener.onCountChanged(count - product.getAddNum());
				owner.updateCount(product.getId(), count - product.getAddNum());
				product.setAddNum(count);
			}
		} else {
			return false;
		}
		return true;
	}
}
