/*
 * Bitmap operations whose argument is Object; the shown implementation casts it to Bitmap.
 */
package os.imlianlian.telbezo.image.filter;

import android.graphics.Bitmap;

public interface ImageFilter {
	Bitmap scaleToWidth(Object bitmap);

	Bitmap rotate(Object bitmap, int angle);

	Bitmap scaleToSquare(Object bitmap);
}
