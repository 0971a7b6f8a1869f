/*
 * Single callback that an image view calls with each bitmap it replaces.
 */
package os.imlianlian.telbezo.widget;

import android.graphics.Bitmap;

/**
 * Receives a bitmap that an image view has replaced.
 */
public interface BitmapRecycler {
	void recycle(Bitmap bitmap);
}
