/*
 * One process-wide LruCache of bitmaps that serves as Volley's ImageCache. Its capacity is
 * measured in bytes and set to one eighth of the VM's maximum heap. Volley's ImageLoader calls
 * getBitmap and putBitmap with its own cache keys.
 */
package com.ht.xiaoshile.page.slideshow;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Memory cache of the Volley image loader.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

	private static BitmapLruCache instance;

	private BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	public static synchronized BitmapLruCache getInstance() {
		if (instance == null) {
			// For example, a 256 MB maxMemory gives a 32 MB budget. sizeOf reports bytes, so the
			// budget counts bytes and not entries.
			instance = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));
		}
		return instance;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// This must be in the same unit as maxSize; without it each bitmap would count as 1 and
		// the limit would be an entry count.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	// 清空缓存
	public static synchronized void close() {
		// Empties the cache but keeps the instance, so an ImageLoader that holds it keeps working.
		if (instance != null) {
			instance.evictAll();
		}
	}
}
