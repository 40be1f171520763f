/*
 * Callback that receives an ObservableScrollView's current and previous scroll offsets.
 */
package com.ht.xiaoshile.page;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy); // 回调接口
}
