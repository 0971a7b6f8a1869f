/*
 * Caches one category row's icon, name and two divider views so a recycled row can be rebound
 * without repeated lookups.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LotteryCategoryViewHolder {
	final LotteryCategoryActivity activity;
	ImageView icon;
	TextView nameView;
	View topDivider;
	View bottomDivider;

	LotteryCategoryViewHolder(LotteryCategoryActivity activity) {
		this.activity = activity;
	}
}
