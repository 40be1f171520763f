/*
 * Holds one Volley ImageLoader built on the application's request queue and the BitmapLruCache
 * singleton. init must run before getImageLoader.
 */
package com.ht.xiaoshile.page.slideshow;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ht.xiaoshile.httpdate.Myapplication;

/**
 * The image loader of the pictures, on the app's request queue.
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private RequestManager() {
	}

	public static synchronized void init(Context context) {
		// The loader is rebuilt only when the app hands out a different queue object. Because the
		// cache is a singleton, cached bitmaps survive a rebuild.
		if (mRequestQueue != Myapplication.getHttpQueues()) {
			mRequestQueue = Myapplication.getHttpQueues();
			mImageLoader = new ImageLoader(mRequestQueue, BitmapLruCache.getInstance());
		}
	}

	/**
	 * Returns null until init has run once.
	 */
	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
