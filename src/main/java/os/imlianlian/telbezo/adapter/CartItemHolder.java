/*
 * Caches the views of one inflated cart row so CartAdapter.getView can rebind a recycled row
 * without repeating findViewById. getView fills the fields and stores the holder as the row's tag.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CartItemHolder {
	CartItemHolder(CartAdapter owner) {
		this.owner = owner;
	}

	final CartAdapter owner;

	CheckBox checkBox;
	ImageView image;
	ImageView notice;
	TextView name;
	TextView info;
	ImageView decreaseButton;
	ImageView addButton;
	EditText numberInput;
	ImageView allLeftButton;
	TextView timeOut;
	TextView tenNotice;
	LinearLayout layout;
}
