/*
 * A plain solid-white color drawable, with no other behavior added.
 */
package os.imlianlian.telbezo.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

class EmptyDrawable extends ColorDrawable {
	
	/**
	 * Constructor
	 */
	public EmptyDrawable() {
		super(Color.WHITE);
	}
	
}
