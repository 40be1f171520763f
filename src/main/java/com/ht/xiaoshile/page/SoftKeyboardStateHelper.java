/*
 * Watches a root view's global layouts and compares the window's visible frame with the root's
 * full height. A difference above 100dp is taken as the keyboard being open. Listeners hear only
 * the changes between open and closed, not every layout pass.
 */
package com.ht.xiaoshile.page;

import java.util.LinkedList;
import java.util.List;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens and closes, from the height of the page's root view.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		// The constructor registers the helper itself, so creating it is enough to start watching.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		// The height hidden below the visible frame; the keyboard covering 800px of a 2000px root
		// with a 1200px frame gives 800.
		int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		int limit = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
		// A difference exactly equal to the limit changes neither state.
		if (!isSoftKeyboardOpened && heightDiff > limit) {
			isSoftKeyboardOpened = true;
			for (SoftKeyboardStateListener l : listeners) {
				l.onSoftKeyboardOpened(heightDiff);
			}
		} else if (isSoftKeyboardOpened && heightDiff < limit) {
			isSoftKeyboardOpened = false;
			for (SoftKeyboardStateListener l : listeners) {
				l.onSoftKeyboardClosed();
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}
}
