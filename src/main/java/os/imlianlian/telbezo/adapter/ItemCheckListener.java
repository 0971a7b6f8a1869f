/*
 * Toggles the selection entry for a cart row's checkbox and reports the new state to cartListener.
 * It does not refresh the list, because the clicked CheckBox has already toggled itself.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

class ItemCheckListener implements View.OnClickListener {

	ItemCheckListener(CartAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	final CartAdapter owner;
	final int position;

	@Override
	public void onClick(View v) {
		owner.selectionMap.put(position,
				!(Boolean) owner.selectionMap.get(position));
		owner.cartListener.onCheckChanged(
				(Boolean) owner.selectionMap.get(position),
				0, 0);
	}
}
