/*
 * Runnable holding a view, a rotatable bitmap and a reset flag; running it hands the bitmap and
 * flag to the view's setImageData.
 */
package os.imlianlian.telbezo.widget;

class BitmapSetTask implements Runnable {
	final ImageViewTouchBase view;
	final RotatableBitmap bitmap;
	final boolean resetBase;

	BitmapSetTask(ImageViewTouchBase view, RotatableBitmap bitmap, boolean resetBase) {
		this.view = view;
		this.bitmap = bitmap;
		this.resetBase = resetBase;
	}

	@Override
	public void run() {
		view.setImageData(bitmap, resetBase);
	}
}
