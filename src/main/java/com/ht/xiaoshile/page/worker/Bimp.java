/*
 * Renders a bitmap stretched to x by y pixels with rounded corners. outerRadiusRat is used
 * directly as the corner radius in pixels.
 */
package com.ht.xiaoshile.page.worker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 照片处理
 */
public class Bimp {

	/**
	 * The photo scaled to x by y with corners rounded by outerRadiusRat (0: square corners).
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, float outerRadiusRat) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF outerRect = new RectF(0, 0, x, y);
		canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
		// SRC_IN keeps the photo only where the rounded rectangle was painted, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, null, outerRect, paint);
		return output;
	}
}
