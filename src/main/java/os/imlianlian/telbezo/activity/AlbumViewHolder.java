/*
 * Caches the child views of one album row so that recycled rows skip repeated view lookups.
 */
package os.imlianlian.telbezo.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	FrameLayout imageContainer;
	ImageView coverImage;
	ImageView checkIcon;
	TextView nameText;
	TextView countText;
}
