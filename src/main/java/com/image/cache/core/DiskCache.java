package com.image.cache.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Downloaded images as files in one directory, one file per url named by the url's hash.
 */
public class DiskCache {

	private final File dir;

	public DiskCache(File dir) {
		this.dir = dir;
	}

	public File getCacheFile(String url) {
		return new File(dir, Integer.toHexString(url.hashCode()));
	}

	/**
	 * The cached bitmap of url, or null when no file is cached for it.
	 */
	public Bitmap getBitmap(String url) {
		File file = getCacheFile(url);
		return file.length() > 0 ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
