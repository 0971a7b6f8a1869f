package os.imlianlian.telbezo.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import os.imlianlian.telbezo.R;

/**
 * Delivers one download's progress and result to the image view it was created for.
 */
class ImageLoadHandler extends Handler {

	/**
	 * The image loader
	 */
	final ImageLoader loader;

	String url;
	ImageView view;
	LoadingImageView progressView;

	/**
	 * Constructor
	 */
	public ImageLoadHandler(ImageLoader loader, String url,
			ImageView imageView, LoadingImageView progressIndicator) {
		super();
		this.loader = loader;
		this.url = url;
		this.view = imageView;
		this.progressView = progressIndicator;
	}

	@Override
	public void handleMessage(Message msg) {
		// Tag not matched
		int tag = (Integer) view.getTag(R.string.app_name);
		// Drops stale messages: a nonzero queued tag must still equal the view's des tag. Tag 0
		// always passes.
		if (tag != 0 && tag != (Integer) view.getTag(R.string.des)) {
			return;
		}

		if (msg.what == 10) {
			progressView.setVisibility(View.VISIBLE);
			// arg1 is total bytes and arg2 bytes read; for example, 2048 of 8192 shows 25. A zero
			// or unknown (-1) total shows 0.
			progressView.setMainProgress(msg.arg1 <= 0 ? 0
					: (msg.arg2 * 100 / msg.arg1));
		} else {
			// Success or failure
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			// Any other what is the final message. A null obj leaves the placeholder in place, and
			// a view since queued for another url keeps that url's image.
			if (url != null && url.equals(view.getTag()) && msg.obj != null) {
				view.setImageBitmap((Bitmap) msg.obj);
			}
		}
	}

}
