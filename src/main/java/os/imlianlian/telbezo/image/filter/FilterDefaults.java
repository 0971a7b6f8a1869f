package os.imlianlian.telbezo.image.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Here is the place to set the default configuration for image storage a bit.
 *管理默认的图片的截图的长宽 默认图片的大小
 */
public class FilterDefaults {
	public static int defaultWidth = 640;
	public static int defaultHeight = 640;
	// 200K = 204800,code bmp size
	public static int maxSizeSmall = 204800;
	public static int maxSizeLarge = 409600;

	public static boolean useSmallSize = false;

	/**
	 * Crop the centre square of the Bitmap.
	 *截图
	 * @param bitmap
	 *            The image that must be cropped to a square.
	 * @return The cropped image, or null if bitmap is null
	 */
	public static Bitmap cropCenterSquare(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		} else {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int length = (w >= h) ? h : w;

			Bitmap squareBmp = Bitmap.createBitmap(length, length,
					Bitmap.Config.RGB_565);
			int x, y;
			if (w >= h) {
				x = (w - length) / 2;
				y = 0;
			} else {
				x = 0;
				y = (h - length) / 2;
			}
//设置相同的背景色
			{
				Canvas canvas = new Canvas(squareBmp);
				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, length, length);
				Rect rectSRC = new Rect(x, y, x + length, y + length);
				RectF rectF = new RectF(rect);
				int color = 0xff424242;
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				canvas.drawRoundRect(rectF, 4, 4, paint);
				canvas.drawBitmap(bitmap, rectSRC, rect, paint);
			}

			return squareBmp;
		}
	}
}
