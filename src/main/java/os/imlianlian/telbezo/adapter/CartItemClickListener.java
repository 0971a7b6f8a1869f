/*
 * Handles a tap on a cart row. In edit mode it flips that position's selection entry, refreshes
 * the list and reports the new state to cartListener. Otherwise it opens LotteryDetailActivity
 * with the item's lottery id and type 1.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import com.a.a.a.lottery.LotteryItem;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;

class CartItemClickListener implements View.OnClickListener {

	CartItemClickListener(CartAdapter owner, int position, LotteryItem product) {
		this.owner = owner;
		this.position = position;
		this.product = product;
	}

	final CartAdapter owner;
	final int position;
	final LotteryItem product;

	@Override
	public void onClick(View v) {
		if (owner.editMode) {
			Map map = owner.getSelectionMap();
			// Unboxing throws if the position has no entry, so the map must already have been
			// built by addItems.
			map.put(position, !(Boolean) map.get(position));
			owner.notifyDataSetChanged();
			owner.cartListener.onCheckChanged((Boolean) map.get(position),
					0, 0);
		} else {
			Intent intent = new Intent(owner.context,
					LotteryDetailActivity.class);
			intent.putExtra("id", product.getLotteryId());
			intent.putExtra("type",
					1);
			owner.context.startActivity(intent);
		}
	}
}
