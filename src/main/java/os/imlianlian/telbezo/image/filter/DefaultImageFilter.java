/*
 * Implements ImageFilter for android Bitmaps that are passed as Object and cast inside each
 * method. It scales to FilterDefaults.defaultWidth while keeping the aspect ratio, rotates, or
 * scales to a fixed size, and returns null for null input. It can be created only inside this
 * package, such as through FilterFactory. rotate is the only method that recycles its input.
 */
package os.imlianlian.telbezo.image.filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 具体对内部图片的处理
 */
class DefaultImageFilter implements ImageFilter {
	/**
	 * Protected, so callers outside this package go through FilterFactory.create.
	 */
	protected DefaultImageFilter() {

	}

	@Override
	public Bitmap scaleToWidth(Object bitmap) {
		if (bitmap != null) {
			Bitmap bmp = (Bitmap) bitmap;
			if (!bmp.isRecycled()) {
				int width = bmp.getWidth();
				int height = bmp.getHeight();
				if (width == 0) {
					// 如果出现宽高为0则新建
					width = FilterDefaults.defaultWidth;
				}
				if (height == 0) {
					height = FilterDefaults.defaultHeight;
				}

				float ratio = 0.0f;
				// 如果宽和高不等与640那么要重新设置
				if (width != FilterDefaults.defaultWidth) {
					ratio = FilterDefaults.defaultWidth + 0.0f;
					ratio /= width;
					width = FilterDefaults.defaultWidth;
					height = (int) (height * ratio);
				}
				bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
			} else {
				bmp = null;
			}
			return bmp;
		}
		return null;
	}

	@Override
	public Bitmap rotate(Object bitmap, int angle) {
		if (bitmap != null) {
			if (angle < 0) {
				angle = 0;
			}
			angle = angle % 360;
			Matrix matrix = new Matrix();
			Bitmap rotatedBmp = null;
			matrix.postRotate(angle);
			rotatedBmp = Bitmap.createBitmap((Bitmap) bitmap, 0, 0,
					((Bitmap) bitmap).getWidth(), ((Bitmap) bitmap).getHeight(),
					matrix, true);
			// The input is recycled only when a new bitmap was produced, so the caller must use
			// only the returned bitmap afterwards.
			if (rotatedBmp != bitmap) {
				((Bitmap) bitmap).recycle();
			}
			return rotatedBmp;
		}
		return null;
	}

	@Override
	public Bitmap scaleToSquare(Object bitmap) {
		if (bitmap != null) {
			Bitmap bmp = (Bitmap) bitmap;
			if (!bmp.isRecycled()) {
				bmp = Bitmap.createScaledBitmap(bmp,
						FilterDefaults.useSmallSize ? 361 : 640, 640, true);
				return bmp;
			}
		}
		return null;
	}

}
