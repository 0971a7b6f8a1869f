/*
 * Connects one bitmap to a CropImageView and a CropWorker. startEditing first shows the bitmap and
 * resets the view's zoom, then creates the worker, attaches it to the view, and hands it the
 * bitmap, which schedules its crop work. getCroppedBitmap must come after startEditing, since
 * worker and softBitmap are null until then. The scale helpers only delegate to FilterFactory.
 */
package os.imlianlian.telbezo.image.filter.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

import os.imlianlian.telbezo.image.filter.FilterFactory;

/**
 * 裁减拍照、相册图片的控制器.
 *
 */
public class CropController {
	private Context context = null;
	private CropImageView cropView = null;
	private CropWorker worker = null;

	private Bitmap bitmap = null;
	/**
	 * The bitmap field keeps a strong reference, so this soft reference cannot be cleared while
	 * the controller holds it.
	 */
	private SoftReference softBitmap = null;

	public CropController(Context context, CropImageView cropImageView,
                          Bitmap bitmap) {
		this.context = context;
		this.cropView = cropImageView;
		this.bitmap = bitmap;
	}

	/**
	 * 设置裁减状态
	 */
	private void setCropState(int zoomState) {
		pauseCrop();
		worker.paused = false;
		cropView.setState(zoomState);
		cropView.invalidate();
	}

	private void initCrop() {
		cropView.setImageBitmap(bitmap);
		cropView.setImageBitmapReset(bitmap, true);
		// The worker must be attached to the view before any touch arrives, because
		// CropImageView.onTouchEvent reads its paused flag.
		worker = new CropWorker(context, cropView, bitmap);
		cropView.setCropWorker(worker);
	}

	private void startCrop() {
            softBitmap = new SoftReference(bitmap);
            setCropState(0);
            // setBitmap also schedules the worker's crop work, unless the Activity is finishing.
            worker.setBitmap((Bitmap)softBitmap.get());
            refreshImage();
            return;
	}

	private void refreshImage() {
		cropView.setImageBitmap(bitmap);
		cropView.invalidate();
	}

	private void pauseCrop() {
		softBitmap = new SoftReference(bitmap);
		cropView.setImageBitmap(bitmap);
		worker.paused = true;
		cropView.highlights.clear();
	}

	/**
	 * Scale the bitmap to the default width.
	 *
	 * @param bitmap
	 *            The image to scale.
	 * @return The scaled image
	 */
	public Bitmap scaleToWidth(Bitmap bitmap) {
		return FilterFactory.create().scaleToWidth(bitmap);
	}

	/**
	 * 开启裁剪模式
	 */
	public void startEditing() {
		initCrop();
		startCrop();
	}

	/**
	 * 获取裁减后保存的图片
	 */
	public Bitmap getCroppedBitmap() {
		// The worker recycles this bitmap once it produces a crop, so the controller's bitmap
		// field then refers to a recycled bitmap.
		return worker.cropAndReset((Bitmap) softBitmap.get());
	}

	/**
	 * Scale the bitmap to a fixed size.
	 *
	 * @param bitmap
	 *            The image to scale.
	 * @return The scaled image
	 */
	public Bitmap scaleToSquare(Bitmap bitmap) {
		return FilterFactory.create().scaleToSquare(bitmap);
	}
}
