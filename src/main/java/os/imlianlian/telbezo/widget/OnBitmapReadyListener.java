package os.imlianlian.telbezo.widget;

import android.graphics.Bitmap;

/**
 * Single-method callback that receives a Bitmap.
 */
public interface OnBitmapReadyListener {
	void onBitmapReady(Bitmap bitmap);
}
