/*
 * Caches the views of one show-list row. images holds three thumbnail slots, whose layout params
 * ShowInfoAdapter sets when the row is inflated.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShowInfoHolder {
	ShowInfoHolder(ShowInfoAdapter owner) {
		this.owner = owner;
	}

	final ShowInfoAdapter owner;

	TextView codeText;
	TextView nameText;
	TextView userText;
	TextView timeText;
	TextView titleText;
	View divider;
	TextView praiseText;
	TextView goBuyText;
	ImageView headImage;
	LinearLayout praiseLayout;
	ImageView[] images;
}
