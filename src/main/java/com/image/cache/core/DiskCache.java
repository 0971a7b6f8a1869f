/*
 * Maps a url to its cache file and decodes that file back into a bitmap; ImageLoader writes the
 * files and reads them through getBitmap.
 */
package com.image.cache.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import os.imlianlian.telbezo.dialog.ImageStore;

/**
 * Downloaded images as files in the app's image cache directory on external storage (the one that
 * settings measures and clears, found on each use as the app's other users of it do), one file per
 * url named by the url's hash.
 */
public class DiskCache {

	/**
	 * The name is the url's hashCode in hex, so a hash of 255 gives the file ff; urls with equal
	 * hash codes map to the same file.
	 */
	public File getCacheFile(String url) {
		return new File(new ImageStore(null).getCacheDir(), Integer.toHexString(url.hashCode()));
	}

	/**
	 * The cached bitmap of url, or null when no file is cached for it.
	 */
	public Bitmap getBitmap(String url) {
		File file = getCacheFile(url);
		// A missing file has length 0, so an absent file and an empty one both give null without
		// any decoding.
		return file.length() > 0 ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
