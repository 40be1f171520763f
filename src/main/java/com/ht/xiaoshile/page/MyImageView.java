/*
 * An ImageView subclass that adds no behaviour; both constructors only pass their arguments on to
 * ImageView.
 */
package com.ht.xiaoshile.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The -/+ buttons of a cart line.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
