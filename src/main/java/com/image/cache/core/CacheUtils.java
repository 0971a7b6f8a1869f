/*
 * Gives the cache file for a url with its parent directories created, so a download can write
 * there at once.
 */
package com.image.cache.core;

import java.io.File;

public class CacheUtils {

	/**
	 * Makes sure the directory of url's cache file exists before the file is written.
	 */
	public static File prepareCache(String url, DiskCache diskCache) {
		File file = diskCache.getCacheFile(url);
		// The result of mkdirs is not checked.
		file.getParentFile().mkdirs();
		return file;
	}
}
