/*
 * Serves Volley's ImageLoader from an in-memory LruCache keyed by the image URL; once the summed
 * byte counts pass the limit, the least recently used bitmaps are dropped first.
 */
package com.bm.jrfxs.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片内存缓存: keeps recent bitmaps up to 1/8 of the heap, by byte count.
 */
public class BitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> cache;

	public BitmapCache() {
		// maxMemory is in bytes and sizeOf returns bytes, so both sides of the limit share a unit:
		// a 256 MB heap gives a 32 MB cache.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
