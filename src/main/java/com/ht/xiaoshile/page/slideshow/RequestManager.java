package com.ht.xiaoshile.page.slideshow;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The request queue and image loader of the pictures.
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private RequestManager() {
	}

	public static synchronized void init(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
			mImageLoader = new ImageLoader(mRequestQueue, BitmapLruCache.getInstance());
		}
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
