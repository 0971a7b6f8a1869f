package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import os.imlianlian.telbezo.R;

/**
 * Process-wide singleton over the executor and caches of com.image.cache.core.ImageLoader.
 * display() shows cached bitmaps at once and queues network loads.
 */
public class ImageLoader {
	
	/**
	 * Cached bitmap
	 */
	com.image.cache.core.MemoryCache memoryCache;
	
	/**
	 * Cached bitmap
	 */
	public com.image.cache.core.DiskCache diskCache;
	
	/**
	 * The executor
	 */
	private ExecutorService executor;

	/**
	 * The thread count
	 */
	private final int threadCount = 10;
	
	/**
	 * The loading drawable
	 */
	LoadingDrawable loadingDrawable;
	
	/**
	 * The empty drawable
	 */
	EmptyDrawable defaultDrawable;

	/**
	 * Pending image views keyed by the image view hash code
	 */
	private Map pendingViews;

	/**
	 * Pending progress views keyed by the image view hash code
	 */
	private Map pendingProgressViews;

	/**
	 * The singleton
	 */
	private static ImageLoader instance = null;

	/**
	 * Private Constructor
	 * @param context
	 */
	private ImageLoader(Context context) {
		super();
		com.image.cache.core.ImageLoader loader = com.image.cache.core.ImageLoader.getInstance(context);
		executor = loader.getExecutor();
		memoryCache = loader.getMemoryCache();
		diskCache = loader.getDiskCache();
		pendingViews = new HashMap();
		pendingProgressViews = new HashMap();
	}

	/**
	 * Get the singleton
	 */
	public static ImageLoader getInstance(Context context) {
		// Created lazily. Only the first caller's context is used, and later contexts are ignored.
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Submit executor
	 * 
	 * @param url
	 * @param imageView
	 * @param progressView
	 */
	private void submitLoad(String url, ImageView imageView,
			LoadingImageView progressView) {
		// The app_name tag holds the des tag seen when the load was queued. Tag 0 always submits;
		// any other value submits only if it still matches the view's current des tag.
		int tag = (Integer) imageView.getTag(R.string.app_name);
		if (tag == 0 ||
		// Tag matched
				(tag == (Integer) imageView.getTag(R.string.des))) {
			executor.submit(new ImageDownloadTask(this, new ImageLoadHandler(
					this, url, imageView, progressView), url));
		}
	}

	/**
	 * Flush pending loading
	 */
	private void flushPending() {
		synchronized (pendingViews) {
			// Keys are image view hash codes as strings; each view's url is read from its plain
			// tag.
			for (String url : (Set<String>) pendingViews.keySet()) {
				ImageView imageView = (ImageView) pendingViews.get(url);
				LoadingImageView progressView = (LoadingImageView) pendingProgressViews
						.get(url);
				// Flush non null
				if (imageView != null && imageView.getTag() != null
						&& progressView != null) {
					submitLoad((String) imageView.getTag(), imageView,
							progressView);
				}
			}
			// Both maps are cleared so each queued view is submitted once per flush and not held
			// afterwards; a later display() queues it again.
			pendingViews.clear();
			pendingProgressViews.clear();
		}
	}

	/**
	 * Get the bitmap
	 * 
	 * @return
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		// A null or empty url yields null without touching the disk cache.
		if (url != null && !url.equals("")) {
			bitmap = diskCache.getBitmap(url);
		}
		return bitmap;
	}
	
	/**
	 * Get the LoadingDrawable
	 * @return
	 */
	public LoadingDrawable getLoadingDrawable() {
		// With no shared drawable set, a new black LoadingDrawable is returned on each call.
		return loadingDrawable == null ? new LoadingDrawable() : loadingDrawable;
	}
	
	/**
	 * Shows shadowUrl's cached bitmap as a placeholder, then url's cached bitmap or a queued
	 * download. isFirst resets the des tag to 0 and shows progress at 0. Later calls reuse the
	 * stored des tag and stop if it changes during the call.
	 */
	public void display(final String url, final ImageView imageView,
			final LoadingImageView progressView, final String shadowUrl, boolean isFirst) {
		// On first load, reset the tag and set progress 0
		int tag = 0;
		if (isFirst) {
			progressView.setVisibility(View.VISIBLE);
			progressView.setMainProgress(0);
			tag = Integer.valueOf(0);
			imageView.setTag(R.string.des, tag);
		} else {
			tag = (Integer) imageView.getTag(R.string.des);
		}

		// Try get local shadow
		Bitmap bitmap = getBitmap(shadowUrl);
		if (bitmap != null) {
			// Tag matched
			if (tag != (Integer) imageView.getTag(R.string.des)) {
				return;
			}
			imageView.setImageBitmap(bitmap);
		} else { // Display loading drawable if no cached
			// With no shadow image, first loads show black and later loads show white.
			imageView.setImageDrawable(isFirst ? getLoadingDrawable() : getDefaultDrawable());
		}

		// If no url
		if (url == null || url.equals("")) {
			if (tag == (Integer) imageView.getTag(R.string.des)) {
				// Nothing to load, so the progress view is hidden only if the view still belongs
				// to this request.
				progressView.setVisibility(View.GONE);
			}
		} else {
			// Try get cached bitmap
			bitmap = getBitmap(url);
			if (bitmap != null) {
				if (tag == (Integer) imageView.getTag(R.string.des)) {
					progressView.setMainProgress(100);
					progressView.setVisibility(View.GONE);
					imageView.setImageBitmap(bitmap);
				}
			} else { // Load from network
				// First loads already showed the progress view above. Later loads show it here, or
				// give up if the des tag has moved on.
				if (!isFirst) {
					// Tag matched, set visibility
					if (tag == (Integer) imageView.getTag(R.string.des)) {
						progressView.setVisibility(View.VISIBLE);
						progressView.setMainProgress(0);
					} else {
						// Tag not matched
						return;
					}

				}
				synchronized (pendingViews) {
					// No cached, save in queue
					imageView.setTag(url);
					imageView.setTag(R.string.app_name, tag);
					// Keyed by hash code, so queuing the same view again replaces its earlier
					// entry.
					pendingViews.put(Integer.toString(imageView.hashCode()),
							imageView);
					pendingProgressViews.put(Integer.toString(imageView
							.hashCode()), progressView);
				}
				// Flush task queue
				flushPending();
			}
		}
	}
	
	/**
	 * Get the EmptyDrawable
	 * @return
	 */
	public EmptyDrawable getDefaultDrawable() {
		return defaultDrawable == null ? new EmptyDrawable() : defaultDrawable;
	}
	
}
