/*
 * Caches a red-packet row's child views so that LuckMoneyAdapter looks them up only once per
 * inflated row; the holder is stored as the row's tag.
 */
package os.imlianlian.telbezo.activity.me;

import android.widget.ImageView;
import android.widget.TextView;

class LuckMoneyViewHolder {
	final LuckMoneyAdapter adapter;

	ImageView image;

	TextView name;

	TextView startTime;

	TextView endTime;

	TextView desc;

	TextView usedFlag;

	LuckMoneyViewHolder(LuckMoneyAdapter adapter) {
		this.adapter = adapter;
	}
}
