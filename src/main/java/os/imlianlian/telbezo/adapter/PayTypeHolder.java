/*
 * Groups the icon, name and selection-icon views of one payment channel row.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PayTypeHolder {
	final PayTypeAdapter adapter;
	ImageView iconView;
	TextView nameText;
	ImageView selectedIconView;
	
	PayTypeHolder(PayTypeAdapter payTypeAdapter) {
	    adapter = payTypeAdapter;
	}
}
