/*
 * Runnable that calls setBitmapHolder with the holder and reset flag it was built with, so the
 * call can be posted to run later.
 */
package os.imlianlian.telbezo.image.filter.view;

import os.imlianlian.telbezo.widget.RotatableBitmap;

/**
 * 视图布局完成后再设置图片
 */
class PendingLayout implements Runnable {
	final ImageViewTouchBase view;
	final RotatableBitmap bitmapHolder;
	final boolean reset;

	PendingLayout(ImageViewTouchBase view, RotatableBitmap bitmapHolder, boolean reset) {
		this.view = view;
		this.bitmapHolder = bitmapHolder;
		this.reset = reset;
	}

	@Override
	public void run() {
		view.setBitmapHolder(bitmapHolder, reset);
	}
}
