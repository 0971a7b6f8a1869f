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
		// This toggles the selection. If not everything is selected, it selects all; if everything
		// is selected, it clears all.
		boolean flag = false;
		if(!shopCarFragment.cartAdapter.isAllSelected())
			flag = true;
		shopCarFragment.cartAdapter.selectAll(flag);
		// Delete is enabled only while every item is selected. It turns red then and grey
		// otherwise.
		shopCarFragment.deleteButton.setEnabled(shopCarFragment.cartAdapter.isAllSelected());
		int i;
		String s;
		if(shopCarFragment.cartAdapter.isAllSelected())
			i = Color.parseColor("#d63b3c");
		else
			i = Color.parseColor("#666666");
		shopCarFragment.deleteButton.setTextColor(i);
		// The text is HTML, so only the selected count shows in red.
		s = (new StringBuilder("\u5171\u9009\u4e2d<font color=\"#d63b3c\">")).append(shopCarFragment.cartAdapter.getSelectedCount()).append("</font>\u4ef6\u5546\u54c1").toString();
		shopCarFragment.selectedCountText.setText(Html.fromHtml(s));
	}
}
