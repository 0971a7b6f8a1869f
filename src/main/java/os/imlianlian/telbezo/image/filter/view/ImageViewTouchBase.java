/*
 * An ImageView in MATRIX mode whose transform is baseMatrix followed by supportMatrix. baseMatrix
 * fits, rotates, and centres the bitmap, scaling by at most 2x, and is rebuilt on each layout;
 * supportMatrix holds the user's zoom and pan, and getScale reads only that part, so 1.0 means the
 * fitted size. A bitmap set before the view has a width is held in pendingLayout and applied at
 * the next onLayout. A replaced bitmap goes to recycler when one is set.
 */
package os.imlianlian.telbezo.image.filter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import os.imlianlian.telbezo.widget.BitmapRecycler;
import os.imlianlian.telbezo.widget.RotatableBitmap;

abstract class ImageViewTouchBase extends ImageView {
	protected Matrix baseMatrix = new Matrix();
	protected Matrix supportMatrix = new Matrix();

	/**
	 * Reused on every getDisplayMatrix call, so callers must not keep the returned object.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	protected final RotatableBitmap bitmapHolder = new RotatableBitmap(null);

	/**
	 * These stay -1 until the first layout, and getMaxZoom divides by them.
	 */
	int viewWidth = -1;
	int viewHeight = -1;

	private BitmapRecycler recycler;
	float maxZoom;

	/**
	 * Subclass mode: CropImageView draws and edits highlights in 0, and CropWorker sets 2 after
	 * cropping.
	 */
	protected int state = 0;

	protected Handler handler = new Handler();
	private Runnable pendingLayout = null;

	public ImageViewTouchBase(Context context) {
		super(context);
		initScaleType();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScaleType();
	}

	private void setBitmapInternal(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);

		Drawable d = getDrawable();
		if (d != null) {
			// Dithering is enabled on each new drawable.
			d.setDither(true);
		}

		Bitmap old = bitmapHolder.getBitmap();
		bitmapHolder.setBitmap(bitmap);
		bitmapHolder.setRotation(rotation);

		// The old bitmap is recycled only when it is a different object, so setting the same
		// bitmap again keeps it usable.
		if (old != null && old != bitmap && recycler != null) {
			recycler.recycle(old);
		}
	}

	// 按视图大小(最多放大2倍)缩放并居中
	private void getProperBaseMatrix(RotatableBitmap bitmapHolder, Matrix matrix) {
		// Example: a 1080x1920 view and a 540x720 image give widthScale 2 and heightScale
		// min(2.67, 2) = 2. The image becomes 1080x1440 and is shifted down (1920-1440)/2 = 240.
		float viewWidth = getWidth();
		float viewHeight = getHeight();

		float w = bitmapHolder.getDisplayWidth();
		float h = bitmapHolder.getDisplayHeight();
		float widthScale, heightScale;
		float scale;

		matrix.reset();

		widthScale = viewWidth / w;
		widthScale = Math.min(widthScale, 2);

		heightScale = viewHeight / h;
		heightScale = Math.min(heightScale, 2);

		scale = Math.min(widthScale, heightScale);

		// Rotation comes first so that the scale and centring use the rotated display size.
		matrix.postConcat(bitmapHolder.getRotationMatrix());
		matrix.postScale(scale, scale);

		matrix.postTranslate((viewWidth - (scale * w)) / 2, (viewHeight - (scale * h)) / 2);
	}

	private void initScaleType() {
		setScaleType(ScaleType.MATRIX);
	}

	protected float getMatrixValue(Matrix matrix) {
		// Reads X scale only, which is the uniform zoom factor for supportMatrix.
		return getMatrixValueAt(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValueAt(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	protected Matrix getDisplayMatrix() {
		// Order matters: the user zoom and pan apply on top of the fitted base.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(supportMatrix);
		return displayMatrix;
	}

	protected void zoomToCenter(float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}

	protected void translateBy(float x, float y) {
		supportMatrix.postTranslate(x, y);
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		// Example: a current scale of 2 and a target of 3 give a relative postScale of 1.5 around
		// the centre point. Targets above maxZoom are capped.
		if (scale > maxZoom) {
			scale = maxZoom;
		}

		float oldScale = getScale();
		float deltaScale = scale / oldScale;

		supportMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		// Recentering afterwards removes any gap that zooming out left at an edge.
		centerImage(true, true);
	}

	/**
	 * 缩放动画
	 *
	 */
	protected void animateZoom(float desiredScale, float x, float y,
			float durationMs) {
		// The increment is linear per millisecond, for example 1 to 2.5 over 300 ms gives 0.005
		// per ms.
		float incrementPerMs = (desiredScale - getScale()) / durationMs;
		float oldScale = getScale();
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimation(this, durationMs, startTime, oldScale,
				incrementPerMs, x, y));
	}

	public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
		setBitmapHolder(new RotatableBitmap(bitmap), reset);
	}


	public void setBitmapHolder(RotatableBitmap bitmapHolder, boolean reset) {
		int width = getWidth();

		// Before layout the call is deferred. Only the latest call is kept and it runs in
		// onLayout.
		if (width <= 0) {
			pendingLayout = new PendingLayout(this, bitmapHolder, reset);
			return;
		}

		if (bitmapHolder.getBitmap() != null) {
			getProperBaseMatrix(bitmapHolder, baseMatrix);
			setBitmapInternal(bitmapHolder.getBitmap(),
					bitmapHolder.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}

		// With reset false, the user's current zoom and pan are kept over the new bitmap.
		if (reset) {
			supportMatrix.reset();
		}

		setImageMatrix(getDisplayMatrix());
		// Recomputed here because it depends on the new bitmap's display size.
		maxZoom = getMaxZoom();
	}

	/**
	 * (水平/垂直)居中
	 *
	 * @param horizontal
	 * @param vertical
	 */
	public void centerImage(boolean horizontal, boolean vertical) {
		float deltaX = 0;
		float deltaY = 0;
		if (bitmapHolder.getBitmap() == null) {
			return;
		}

		// Maps the bitmap bounds through the full display matrix to get on-screen edges.
		Matrix m = getDisplayMatrix();
		RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(),
				bitmapHolder.getBitmap().getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		if (vertical) {//纵向 居中
			int screenHeight = getHeight();
			if (height < screenHeight) {
				// An image smaller than the view is centred. Example: view height 1000, image
				// height 600 with top at 100 gives (1000-600)/2 - 100 = 100. A larger image only
				// has edge gaps closed.
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {//横向居中
			int screenWidth = getWidth();
			if (width < screenWidth)//图片的宽度小于屏幕的情况下
            {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0)//图片的宽度大于屏幕的宽度，且超出屏幕
            {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth)//大于屏幕，且超出屏幕的右边
            {
				deltaX = screenWidth - rect.right;
			}
		}

		translateBy(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	protected float getMaxZoom() {
		if (bitmapHolder.getBitmap() == null) {
			return 1F;
		}

		// Example: a 2000x1000 display size in a 1000x1000 view gives max(2, 1) * 4 = 8.
		float fw = (float) bitmapHolder.getDisplayWidth() / (float) viewWidth;
		float fh = (float) bitmapHolder.getDisplayHeight() / (float) viewHeight;
		return Math.max(fw, fh) * 4;
	}

	protected void panBy(float x, float y) {
		// Unlike translateBy, this applies the new matrix immediately.
		translateBy(x, y);
		setImageMatrix(getDisplayMatrix());
	}

	public float getScale() {
		return getMatrixValue(supportMatrix);
	}

	/**
	 * 放大状态下按返回键时恢复到原始大小
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Back is consumed only when zoomed in; it restores the fitted size instead of leaving the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0F) {
			zoomToCenter(1.0F);
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;

		// The field is cleared before running so the deferred setBitmapHolder is not run twice.
		Runnable pending = pendingLayout;
		if (pending != null) {
			pendingLayout = null;
			pending.run();
		}

		// The base matrix is rebuilt on each layout, so a size change refits the image while
		// keeping the user's zoom.
		if (bitmapHolder.getBitmap() != null) {
			getProperBaseMatrix(bitmapHolder, baseMatrix);
			setImageMatrix(getDisplayMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A bitmap set directly always gets rotation 0.
		setBitmapInternal(bitmap, 0);
	}
}
