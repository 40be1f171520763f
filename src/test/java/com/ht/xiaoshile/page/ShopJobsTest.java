/*
 * Drives the shop street from the home page: the shop list and its search, one shop's page with
 * its hot-goods grid and category rows, and then the two buttons of the shop-info screen. Each
 * test starts the program with Host.start and goes from screen to screen, taking each newly opened
 * activity from Host.next, so the order of the clicks decides which screen each step sees.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.xiaoshile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	@Test
	public void shopStreetListSearchAndAShopsPage() {
		Activity home = Host.start();
		Host.click(home, R.id.bt1);
		Activity street = Host.next();
		ListView shops = (ListView) street.findViewById(R.id.shoplist);
		// Three shops before any search. The same `shops` reference is checked again after
		// searching, which shows the search refills this ListView instead of opening a new screen.
		assertEquals(3, shops.getAdapter().getCount());
		((AutoCompleteTextView) street.findViewById(R.id.ssActv)).setText("无此店");
		Host.click(street, R.id.ssselect);
		assertEquals("没有找到相关店铺", Host.toast());
		((AutoCompleteTextView) street.findViewById(R.id.ssActv)).setText("星辰");
		Host.click(street, R.id.ssselect);
		// Searching 星辰 narrows the list to one row, whose text joins the shop name and its phone
		// with a newline.
		assertEquals(1, shops.getAdapter().getCount());
		assertTrue(Host.text(street).contains("星辰光电专营店\n0571-88000002"));

		// Clicks row 0 with no view, so the item listener gets position 0 and id 0.
		shops.performItemClick(null, 0, 0);
		Activity shop = Host.next();
		assertTrue(shop instanceof PersonalStoreActivity);
		String text = Host.text(shop);
		assertTrue(text, text.startsWith("星辰光电专营店\n0571-88000002"));
		assertEquals(6, ((GridView) shop.findViewById(R.id.psHotGrid)).getAdapter().getCount());
		assertTrue(text.contains("店铺分类\n超薄灯箱（1）"));

		// a category row lists this shop's goods of it alone
		LinearLayout cate = (LinearLayout) shop.findViewById(R.id.psCateLayout);
		// The row is found by its text rather than by its index. If no row matches, nothing is
		// clicked, and Host.next then yields no CateMoreActivity.
		for (int i = 0; i < cate.getChildCount(); i++)
			if (((TextView) cate.getChildAt(i)).getText().toString().equals("亚克力字（1）")) cate.getChildAt(i).performClick();
		Activity more = Host.next();
		assertTrue(more instanceof CateMoreActivity);
		assertEquals(1, ((GridView) more.findViewById(R.id.catemGridView)).getAdapter().getCount());
	}

	@Test
	public void shopInfoButtonsGoToHomeAndUserCentre() {
		Host.start();
		Host.tab(4);
		Activity info = Host.launch(ShopInfoActivity.class);
		Host.click(info, R.id.sgoone);
		// sgoone switches the main tab host to tab 0 and finishes the info screen. A freshly
		// launched info screen is then used to check that sgotwo does the same with tab 4.
		assertEquals(0, Host.main.getTabHost().getCurrentTab());
		assertTrue(info.isFinishing());
		info = Host.launch(ShopInfoActivity.class);
		Host.click(info, R.id.sgotwo);
		assertEquals(4, Host.main.getTabHost().getCurrentTab());
		assertTrue(info.isFinishing());
	}
}
