/*
 * Builds the home category row adapter and the product grid adapter directly on a bare Activity,
 * then checks what their views show and which screens they start. The row test gives
 * HpCateGoodsAdapter one category bean holding one goods map. It reaches the row's nested GridView
 * adapter for the cell and reads each started intent from the activity's shadow. The price test
 * renders one GoodsProductBean twice: once with a third argument of "0" and again after setChanges
 * passes "1".
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Adapter.GoodsProductAdapter;
import com.ht.xiaoshile.page.Adapter.HpCateGoodsAdapter;
import com.ht.xiaoshile.page.Bean.GoodsProductBean;
import com.ht.xiaoshile.page.Bean.HpCategoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The two adapters have no user in the program: these tests are their callers. */
@RunWith(RobolectricTestRunner.class)
public class GoodsGridAdaptersTest {

	/**
	 * Reads the text of the view with the given id. A ClassCastException is thrown if that view is
	 * not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void hpCateGoodsRowShowsItsGoodsAndOpensThem() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> g = new HashMap<String, Object>();
		for (String k : new String[] { "volume", "packages", "favourable" }) g.put(k, "0");
		g.put("id", "5");
		g.put("name", "LED灯带");
		g.put("thumb", "");
		g.put("shop_price", "￥27.00元");
		g.put("market_price", "￥35.10元");
		g.put("promote_price", "￥24.30元");
		HpCategoodsBean bean = new HpCategoodsBean();
		bean.cate_id = "62";
		bean.catename = "亮化";
		bean.categoods = new ArrayList<Map<String, Object>>();
		bean.categoods.add(g);
		List<HpCategoodsBean> list = new ArrayList<HpCategoodsBean>();
		list.add(bean);
		// The row is built with a null parent, which is enough to inflate and bind it outside a
		// list.
		View row = new HpCateGoodsAdapter(a, list, "1", "383").getView(0, null, null);
		assertEquals("亮化", text(row, R.id.catename));
		GridView grid = (GridView) row.findViewById(R.id.categrid);
		// The cell comes from the adapter the row set on its own GridView, so this checks that the
		// row binds its goods list into the grid.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("LED灯带", text(cell, R.id.gridItemName));

		// A click on cell 0 starts ClassificationGoodsCart with the map's id, here "5".
		grid.performItemClick(cell, 0, 0);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassificationGoodsCart.class, shadowOf(in).getIntentClass());
		assertEquals("5", in.getStringExtra("id"));
		// The row's 更多 link starts HpMoreActivity and passes the category name as typet.
		row.findViewById(R.id.catemore).performClick();
		in = shadowOf(a).getNextStartedActivity();
		assertEquals(HpMoreActivity.class, shadowOf(in).getIntentClass());
		assertEquals("亮化", in.getStringExtra("typet"));
	}

	@Test
	public void goodsProductPricesForGuestAndUser() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GoodsProductBean b = new GoodsProductBean();
		b.name = "洗墙灯";
		b.shop_price = "￥88.00元";
		b.market_price = "￥114.40元";
		b.promote_price = "";
		b.bonus = b.volume = b.packages = b.favourable = "0";
		List<GoodsProductBean> list = new ArrayList<GoodsProductBean>();
		list.add(b);
		// With "0" the shop price is shown exactly as given, "￥88.00元", and the market price is
		// hidden.
		GoodsProductAdapter adapter = new GoodsProductAdapter(a, list, "0");
		View cell = adapter.getView(0, null, null);
		assertEquals("￥88.00元", text(cell, R.id.gridItemShopprice));
		assertEquals(View.GONE, cell.findViewById(R.id.gridItemMarketprice).getVisibility());
		// With "1" both prices are shown and the trailing 元 is dropped, so "￥88.00元" becomes
		// "￥88.00" and "￥114.40元" becomes "￥114.40".
		adapter.setChanges(list, "1");
		cell = adapter.getView(0, null, null);
		assertEquals("￥88.00", text(cell, R.id.gridItemShopprice));
		assertEquals("￥114.40", text(cell, R.id.gridItemMarketprice));
	}
}
