/*
 * Caches one grid cell's views, including the image layout and the camera layout that getView
 * switches between.
 */
package os.imlianlian.telbezo.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class ImageItemViewHolder {
	FrameLayout container;
	RelativeLayout imageLayout;
	LinearLayout cameraLayout;

	ImageView image;
	ImageView selectIcon;
}
