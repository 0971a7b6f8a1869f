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

	TextView titleText;
	TextView timeText;
	TextView contentText;
	TextView nameText;
	TextView statusText;
	TextView infoText;
	TextView detailText;
	TextView productNameText;
	TextView productCodeText;
	TextView goShowText;
	View rootView;
	View divider;
	LinearLayout layoutBottom;
	LinearLayout layoutTop;
	LinearLayout layoutFooter;
	ImageView icon;
	ImageView imageBadge;
	ImageView[] images;
}
