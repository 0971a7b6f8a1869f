/*
 * Toggles select-all on the cart adapter, then redraws the delete button and the selected-count
 * text from the adapter's new state.
 */
package os.imlianlian.telbezo.fragment;

import android.graphics.Color;
import android.text.Html;
import android.view.View;

class ShopCarSelectAllClickListener
	implements android.view.View.OnClickListener
{
	final ShopCarFragment shopCarFragment;

	ShopCarSelectAllClickListener(ShopCarFragment shopcarfragment)
	{
		shopCarFragment = shopcarfragment;
	}

	public void onClick(View view)
	{
		// If every item is already selected, the click clears them all; otherwise it selects them
		// all.
		boolean select = false;
		if(!shopCarFragment.cartAdapter.isAllSelected())
			select = true;
		shopCarFragment.cartAdapter.selectAll(select);
		// Delete is enabled and drawn in the highlight colour only while all items are selected.
		shopCarFragment.deleteButton.setEnabled(shopCarFragment.cartAdapter.isAllSelected());
		int color;
		String text;
		if(shopCarFragment.cartAdapter.isAllSelected())
			color = Color.parseColor("#d63b3c");
		else
			color = Color.parseColor("#666666");
		shopCarFragment.deleteButton.setTextColor(color);
		// The count is wrapped in a font tag so that Html.fromHtml draws only the number in the
		// highlight colour.
		text = (new StringBuilder("\u5171\u9009\u4e2d<font color=\"#d63b3c\">")).append(shopCarFragment.cartAdapter.getSelectedCount()).append("</font>\u4ef6\u5546\u54c1").toString();
		shopCarFragment.selectedCountText.setText(Html.fromHtml(text));
	}
}
