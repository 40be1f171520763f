/*
 * A vertical LinearLayout that puts a pull-to-refresh header above its content child. The header
 * sits at index 0 with a negative top margin equal to its height, which hides it. A downward drag
 * at the content's top moves that margin. Releasing when the margin is at least 0 runs the
 * listener on a new thread. The refreshing flag blocks touches until finishRefreshing posts the
 * header's hide back to the UI thread.
 */
package com.ht.xiaoshile.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.xiaoshile.R;

/**
 * Pull-to-refresh around a list: pulled down far enough at the list's top and let go, it calls
 * the listener's onRefresh on a worker thread; finishRefreshing() hides the header again.
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private PullToRefreshListener mListener;
	private View header;
	private TextView headerText;
	private LinearLayout.LayoutParams headerParams;
	private int headerHeight;
	private int touchSlop;
	private float yDown;
	private boolean refreshing;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header height is 60dp converted to pixels, for example 180px at density 3.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		headerParams.topMargin = -headerHeight;
		addView(header, 0, headerParams);
	}

	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	/**
	 * Child 0 is the header, so the content is child 1. When there is no content, it counts as
	 * being at the top.
	 */
	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture away from the content only for a downward move beyond the touch
			// slop while the content cannot scroll up any further.
			return ev.getRawY() - yDown > touchSlop && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The finger's travel is halved so the header moves at half speed. With headerHeight
			// 180, a 300px drag gives a margin of -30 (still the pull text), and a 400px drag
			// gives +20 (release to refresh).
			int distance = (int) (ev.getRawY() - yDown) / 2;
			// The margin stays between -headerHeight (hidden) and +headerHeight.
			headerParams.topMargin = Math.max(-headerHeight, Math.min(distance - headerHeight, headerHeight));
			headerText.setText(headerParams.topMargin >= 0 ? "释放立即刷新" : "下拉可以刷新");
			header.setLayoutParams(headerParams);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With no listener set, a full pull simply hides the header again.
			if (headerParams.topMargin >= 0 && mListener != null) {
				refreshing = true;
				headerParams.topMargin = 0;
				headerText.setText("正在刷新…");
				header.setLayoutParams(headerParams);
				// onRefresh runs off the UI thread, so it must not touch views directly. It has to
				// call finishRefreshing, or the view keeps ignoring touches.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mListener.onRefresh();
					}
				}).start();
			} else {
				hideHeader();
			}
			return true;
		}
		return false;
	}

	private void hideHeader() {
		headerParams.topMargin = -headerHeight;
		headerText.setText("下拉可以刷新");
		header.setLayoutParams(headerParams);
	}

	// 刷新完成 (may be called from the worker thread)
	public void finishRefreshing() {
		// Posting makes both the flag reset and the layout change run on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				hideHeader();
			}
		});
	}
}
