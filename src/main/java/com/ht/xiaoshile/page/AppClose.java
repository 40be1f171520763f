/*
 * Keeps one process-wide list of the pages that registered themselves and finishes them on
 * request. It can finish all of them, or only the order pages of the purchasing flow. Finishing is
 * posted to the main looper, and tab pages are skipped.
 */
package com.ht.xiaoshile.page;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The opened pages; exit() closes them and leaves the tab pages (MainActivity.isTabPage).
 */
public class AppClose {

	private static AppClose instance = new AppClose();
	private List<Activity> activityList = new ArrayList<Activity>();
	private Handler handler = new Handler(Looper.getMainLooper());

	private AppClose() {
	}

	public static AppClose getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有页面，回到标签页
	public synchronized void exit() {
		// A copy is handed over because the list is cleared right after, while close() runs later
		// on the main thread.
		close(new ArrayList<Activity>(activityList));
		activityList.clear();
	}

	// 代购: 0 = done, close every page; 1 = go on buying, close only the order pages
	public synchronized void exitDaiGou(int type) {
		// Type 0 closes everything. Any other value closes only AccountActivity and
		// ShoppingCartDaiGouActivity pages, and the other pages stay registered.
		if (type == 0) {
			exit();
			return;
		}
		List<Activity> order = new ArrayList<Activity>();
		for (Activity a : activityList) {
			if (a instanceof AccountActivity || a instanceof ShoppingCartDaiGouActivity) {
				order.add(a);
			}
		}
		activityList.removeAll(order);
		close(order);
	}

	/**
	 * Posting to the main looper makes the finish() calls run on the UI thread, whichever thread
	 * called exit.
	 */
	private void close(final List<Activity> list) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Activity a : list) {
					// Tab pages stay open, and pages already finishing are not finished twice.
					if (!MainActivity.isTabPage(a) && !a.isFinishing()) {
						a.finish();
					}
				}
			}
		});
	}
}
