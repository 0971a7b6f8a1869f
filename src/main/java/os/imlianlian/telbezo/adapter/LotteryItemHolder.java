/*
 * Field cache for one row of JoinedLotteryAdapter. It holds the views for status, icon, titles,
 * price, counts, tags, progress, the two side layouts and an action button; none of them are set
 * in this class.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.widget.MyProgressView;

class LotteryItemHolder {
	final JoinedLotteryAdapter adapter;
	TextView statusText;
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView price;
	TextView remainingText;
	TextView totalText;
	TextView tagText;
	TextView extraText;
	MyProgressView progressView;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	Button actionButton;
	
	LotteryItemHolder(JoinedLotteryAdapter joinedlotteryadapter)
    {
        adapter = joinedlotteryadapter;
    }
}
