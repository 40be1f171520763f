/*
 * Checks LoadListView's paging callback on scroll state changes and its footer text once no more
 * pages remain.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ht.xiaoshile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadListViewTest {

	/**
	 * Counts the calls to the load callback.
	 */
	private int loads;

	@Test
	public void asksForTheNextPageOnceAtTheEnd() {
		LoadListView lv = new LoadListView(RuntimeEnvironment.getApplication());
		String[] rows = new String[20];
		java.util.Arrays.fill(rows, "row");
		lv.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, rows));
		lv.setInterface(() -> loads++);

		// in the middle: nothing
		lv.onScroll(lv, 0, 10, 21);
		// 0 + 10 visible rows reach only 10 of 21, so an idle scroll asks for nothing.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, loads);

		// at the end: once, until the page is in
		lv.onScroll(lv, 11, 10, 21);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 11 + 10 reaches the total of 21; the second idle call adds no load because the first one
		// is still loading.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);

		// After over(true) and loadComplete, the footer tells the user there is nothing more.
		lv.over(true);
		lv.loadComplete();
		TextView footer = (TextView) lv.findViewById(R.id.load_footer_text);
		assertEquals("没有更多了", footer.getText().toString());
	}
}
