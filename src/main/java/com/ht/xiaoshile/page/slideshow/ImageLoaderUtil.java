/*
 * Shows a placeholder in an ImageView at once, then swaps in the downloaded bitmap or an error
 * image. The shared ImageLoader from RequestManager fetches the picture. A result is applied only
 * while the view's tag is absent or still equals the requested URL. This keeps a recycled view
 * from showing an older picture.
 */
package com.ht.xiaoshile.page.slideshow;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

/**
 * Shows a picture from the net in an ImageView (maxWidth/maxHeight 0: full size). A row that
 * shows another URL by then (tag) is left alone.
 */
public class ImageLoaderUtil {

	public static ImageContainer getImage(Context context, final ImageView view, final String url,
			final int errorImageResId, final int defaultImageResId, int maxWidth, int maxHeight) {
		// Called each time so the loader is built, or rebuilt, for the app's current request queue
		// before it is used.
		RequestManager.init(context);
		view.setImageResource(defaultImageResId);
		// A null or empty URL shows the error image and returns null without queuing a request.
		if (url == null || url.equals("")) {
			view.setImageResource(errorImageResId);
			return null;
		}
		return RequestManager.getImageLoader().get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				// On a cache miss, Volley first calls back immediately with a null bitmap and
				// later with the real one; the null check leaves the placeholder in place
				// meanwhile.
				if (response.getBitmap() != null && isCurrent()) {
					view.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isCurrent()) {
					view.setImageResource(errorImageResId);
				}
			}

			private boolean isCurrent() {
				// An untagged view takes any result. A view now tagged "b.jpg" ignores a late
				// result for "a.jpg".
				Object tag = view.getTag();
				return tag == null || tag.equals(url);
			}
		}, maxWidth, maxHeight);
	}
}
