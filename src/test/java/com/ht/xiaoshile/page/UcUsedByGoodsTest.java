/*
 * Logs in as buyer and opens the commonly bought goods page from bt2 on the home tab. The
 * favourites (left) and footprint (right) lists live in one activity and are toggled by
 * used_leftTV and used_rightTV. The test checks their visibility, their counts, the order of the
 * viewed goods and the id extra a row click sends.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ht.xiaoshile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** 常采商品 (home page): the favourites tab and the footprint tab. */
@RunWith(RobolectricTestRunner.class)
public class UcUsedByGoodsTest {

	@Test
	public void favouritesAndFootprintListTheUsersGoods() {
		UcUserCenterTest.login("buyer");
		Host.click(Host.tab(0), R.id.bt2);
		Activity a = Host.next();
		assertTrue(a instanceof UsedByGoods);
		ListView left = (ListView) a.findViewById(R.id.used_leftList);
		// The left list carries footer views, so they are subtracted to count data rows only: two
		// favourites.
		assertEquals(2, left.getAdapter().getCount() - left.getFooterViewsCount());
		String collected = Host.text(a);
		Host.click(a, R.id.used_rightTV);
		ListView right = (ListView) a.findViewById(R.id.used_rightList);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(3, right.getAdapter().getCount());
		String seen = Host.text(a);
		assertTrue(seen.contains("异步控制卡（标准款）"));
		// The viewed goods must appear in this order, and the first row's click sends id 15.
		assertTrue(seen.indexOf("异步控制卡（标准款）") < seen.indexOf("户内模组（加强款）"));
		assertTrue(seen.indexOf("户内模组（加强款）") < seen.indexOf("LED灯带（标准款）"));
		right.performItemClick(null, 0, 0);
		assertEquals("15", Host.nextIntent().getStringExtra("id"));
		Host.click(a, R.id.used_leftTV);
		assertEquals(View.VISIBLE, left.getVisibility());
		// Back on the left tab, the page shows exactly the text it had before switching.
		assertEquals(collected, Host.text(a));
	}
}
