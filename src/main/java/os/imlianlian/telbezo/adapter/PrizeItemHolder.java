/*
 * Groups the views of one ShowInfoAdapter2 row with the adapter that owns it. The fields start
 * null and are filled by their user, images included, whose length is not set here.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PrizeItemHolder {
	PrizeItemHolder(ShowInfoAdapter2 owner) {
		this.owner = owner;
	}

	final ShowInfoAdapter2 owner;

	TextView codeText;
	TextView nameText;
	TextView userText;
	TextView timeText;
	TextView titleText;
	TextView praiseText;
	TextView detailText;
	TextView productNameText;
	TextView productCodeText;
	TextView goShowText;
	View topDivider;
	View divider;
	LinearLayout layoutBottom;
	LinearLayout layoutTop;
	LinearLayout layoutFooter;
	ImageView icon;
	ImageView productImage;
	ImageView[] images;
}
