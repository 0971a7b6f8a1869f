/*
 * A plain solid-black color drawable, with nothing beyond the color set.
 */
package os.imlianlian.telbezo.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

class LoadingDrawable extends ColorDrawable {
	
	/**
	 * Constructor
	 */
	public LoadingDrawable() {
		super(Color.BLACK);
	}
	
}
