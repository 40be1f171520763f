package com.ht.xiaoshile.httpdate;

/**
 * The app's image loader.
 */
public class ImageUtil {

	public static ImageLoaderImg img = new ImageLoaderImg();
}
