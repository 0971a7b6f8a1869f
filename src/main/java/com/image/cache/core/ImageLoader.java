/*
 * Loads images into ImageViews through one shared instance. displayImage answers from memory on
 * the calling thread; otherwise it sets the placeholder and submits load to a pool of five
 * threads. load reads the disk cache, or downloads on a miss into a .part file that is renamed
 * into place, then decodes it and keeps the bitmap in memory. The result is posted back to the
 * main thread and shown only if the view still waits for that url, as recorded in requests.
 */
package com.image.cache.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's network image loader: a bitmap comes from the memory cache, else from the disk cache,
 * else is downloaded over HTTP into the disk cache; the view shows the placeholder meanwhile.
 */
public class ImageLoader {

	private static ImageLoader instance;

	/**
	 * At most five loads run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	private final MemoryCache memoryCache = new MemoryCache();
	private final DiskCache diskCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The url each view waits for, so that a recycled row shows only its latest image.
	 */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	/**
	 * The context is not stored, so the loader holds no reference to the first caller's context.
	 */
	private ImageLoader(Context context) {
		diskCache = new DiskCache();
	}

	/**
	 * The first call creates the one loader; the context of every later call is ignored.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	public DiskCache getDiskCache() {
		return diskCache;
	}

	public void displayImage(String url, ImageView view) {
		displayImage(url, view, 0);
	}

	/**
	 * Shows url's image in view, and placeholderRes (0 for none) until it is loaded or when it
	 * fails. Call on the main thread.
	 */
	public void displayImage(final String url, final ImageView view, int placeholderRes) {
		// Recorded before any early return, so a view reused for a new url, or for none, replaces
		// its earlier request and a slower earlier load is not shown over it.
		requests.put(view, url);
		// A null or empty url skips the memory lookup and falls through to the placeholder.
		Bitmap bitmap = url == null || url.length() == 0 ? null : memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		if (placeholderRes != 0) {
			view.setImageResource(placeholderRes);
		} else {
			// Clears a recycled view's old image when no placeholder is given.
			view.setImageDrawable(null);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread. A null bitmap leaves the placeholder in place,
						// and a url mismatch means the view was bound to another url in the
						// meantime.
						if (loaded != null && url.equals(requests.get(view))) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads url's bitmap from the disk cache, downloading it there first when missing, and keeps it
	 * in memory. Null when it can't be had.
	 */
	private Bitmap load(String url) {
		Bitmap bitmap = diskCache.getBitmap(url);
		if (bitmap == null) {
			File file = CacheUtils.prepareCache(url, diskCache);
			// Bytes go to a .part file first, so an interrupted download is not left under the
			// cache name that getBitmap decodes.
			File part = new File(file.getPath() + ".part");
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				// Any status other than 200, redirects included, gives null and writes nothing.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					connection.disconnect();
					return null;
				}
				InputStream input = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] bytes = new byte[8192];
				for (int n; (n = input.read(bytes)) != -1;) {
					out.write(bytes, 0, n);
				}
				out.close();
				input.close();
				connection.disconnect();
				// Only a complete copy reaches the cache name; if the rename fails the view keeps
				// its placeholder.
				if (!part.renameTo(file)) {
					return null;
				}
			} catch (Exception e) {
				part.delete();
				return null;
			}
			// Decoded from the file just written, so the memory copy comes from the same bytes as
			// the disk copy.
			bitmap = diskCache.getBitmap(url);
		}
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}
}
