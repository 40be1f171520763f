/*
 * Loads pages on demand. onScroll records where the list stands, and onScrollStateChanged calls
 * the listener's onLoad when scrolling stops at the end and no load is running. The caller must
 * call loadComplete when its page arrives, which re-arms loading. After over(true), the footer
 * reads "no more", but further loads still reach the listener.
 */
package com.ht.xiaoshile.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.xiaoshile.R;

/**
 * A list that asks its listener for the next page when it is scrolled to its end, once until
 * loadComplete(); the footer tells "loading" or, after over(true), "no more".
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the list's owner to fetch and append the next page.
	 */
	public interface ILoadListener {
		void onLoad();
	}

	private View footer;
	private TextView footerText;
	private ILoadListener iLoadListener;
	private int lastVisibleItem;
	private int totalItemCount;
	private boolean isLoading;
	private boolean over;

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.load_footer, null);
		footerText = (TextView) footer.findViewById(R.id.load_footer_text);
		footerText.setVisibility(View.GONE);
		// Added as a non-selectable footer, so it counts in totalItemCount.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// One past the last visible row: first 10 with 6 visible gives 16, and with 16 items in
		// all, footer included, the end is reached.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE
				&& !isLoading && iLoadListener != null) {
			// Set before onLoad so that a second stop at the end cannot start another load.
			isLoading = true;
			footerText.setText(over ? "没有更多了" : "正在加载…");
			footerText.setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	// true: the last page is shown
	public void over(boolean over) {
		this.over = over;
	}

	public void loadComplete() {
		isLoading = false;
		if (over) {
			footerText.setText("没有更多了");
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
	}
}
