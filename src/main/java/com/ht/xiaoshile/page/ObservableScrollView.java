package com.ht.xiaoshile.page;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's scroll view: ObservableScrollViewTwo under the name the home page uses.
 */
public class ObservableScrollView extends ObservableScrollViewTwo {

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
