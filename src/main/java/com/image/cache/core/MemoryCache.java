/*
 * Wraps an LruCache keyed by url whose size is counted in bitmap bytes; ImageLoader reads it first
 * in displayImage and fills it after each load.
 */
package com.image.cache.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by url, the least recently used dropped first once their bytes pass an
 * eighth of the heap.
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache;

	public MemoryCache() {
		// The limit is in bytes: a 256 MB heap gives 32 MB.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times rows, so 100 rows of 400 bytes count 40000; an empty bitmap
				// still counts as 1.
				return Math.max(1, value.getRowBytes() * value.getHeight());
			}
		};
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
