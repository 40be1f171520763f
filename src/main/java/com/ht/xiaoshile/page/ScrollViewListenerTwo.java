/*
 * Callback that receives an ObservableScrollViewTwo's current and previous scroll offsets.
 */
package com.ht.xiaoshile.page;

public interface ScrollViewListenerTwo {

	void onScrollChanged(ObservableScrollViewTwo scrollView, int x,
			int y, int oldx, int oldy); // 回调接口
}
