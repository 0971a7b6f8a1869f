/*
 * Builds the first crop frame over the current bitmap and replaces any frames the crop view
 * already had. It then marks the frame selected and stores it on the worker for later drags.
 */
package os.imlianlian.telbezo.image.filter.view;

import android.graphics.RectF;

import os.imlianlian.telbezo.image.filter.FilterDefaults;

/**
 * 创建默认裁剪框：按输出图片的宽高比(FilterDefaults)，取图片中央最大范围的4/5
 */
class CropStarter implements Runnable {
	final CropWorker worker;

	CropStarter(CropWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		// A missing or recycled bitmap leaves the view without a frame.
		if (worker.bitmap == null || worker.bitmap.isRecycled()) {
			return;
		}
		int width = worker.bitmap.getWidth();
		int height = worker.bitmap.getHeight();
		// 输出宽度为defaultWidth，高度为defaultHeight(见DefaultImageFilter.scaleToWidth)
		float aspect = (float) FilterDefaults.defaultWidth / FilterDefaults.defaultHeight;
		// For example, an aspect of 1 and a 1000x800 bitmap give a 640x640 frame at (180, 80).
		float cropWidth = Math.min(width, height * aspect) * 4 / 5;
		float cropHeight = cropWidth / aspect;
		float left = (width - cropWidth) / 2;
		float top = (height - cropHeight) / 2;

		CropHighlight hl = new CropHighlight(worker.cropView, worker.cropView.getImageMatrix(),
				new RectF(0, 0, width, height), new RectF(left, top, left + cropWidth, top + cropHeight),
				aspect);
		worker.cropView.highlights.clear();
		worker.cropView.addHighlight(hl);
		hl.setSelected(true);
		worker.highlight = hl;
	}
}
