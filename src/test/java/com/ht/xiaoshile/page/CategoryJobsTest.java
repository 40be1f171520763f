/*
 * Checks the category tab's routes into goods lists: sub-category cells, sales sort, brand
 * screening, keyword search with paging, the brand list and the all-categories grid. Each test
 * starts the app through Host and taps through the screens. It then compares the names held in the
 * unwrapped goods adapter, or the extras of the next intent. names and goods read the list
 * contents, and openSubCategory taps into the first section's grid.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

	static String names(ListAdapter a) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Rows that are not ClassificationGoodsBean add an empty name, so every row still adds
			// one ";" and the separator count equals the adapter count.
			s.append(o instanceof ClassificationGoodsBean ? ((ClassificationGoodsBean) o).name : "").append(";");
		}
		return s.toString();
	}

	static ListAdapter goods(Activity a) {
		// The goods list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter's positions count only goods rows.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.goods_Lv)).getAdapter()).getWrappedAdapter();
	}

	/** The category tab's sub-category cell i of its first section. */
	static Activity openSubCategory(Activity cat, int i) {
		ListView lv = (ListView) cat.findViewById(R.id.classLv);
		// Builds row 0 from the adapter instead of reading a laid-out child, so its grid exists
		// without a layout pass; tapping cell i opens the goods list.
		View row = lv.getAdapter().getView(0, null, lv);
		((GridView) row.findViewById(R.id.class_grid)).performItemClick(null, i, i);
		return Host.next();
	}

	@Test
	public void subCategoryGoodsSortAndBrand() {
		Host.start();
		Activity cat = Host.tab(1);
		Activity list = openSubCategory(cat, 1);
		assertTrue(list instanceof Classificationgoods);
		// Cell 1 of the first section carries category id 902.
		assertEquals("902", list.getIntent().getStringExtra("id"));
		assertEquals("拉布灯箱（标准款）;拉布灯箱（加强款）;", names(goods(list)));
		// Sorting by sales swaps the two goods.
		Host.click(list, R.id.classificationgoods_sales);
		assertEquals("拉布灯箱（加强款）;拉布灯箱（标准款）;", names(goods(list)));

		Host.click(list, R.id.classificationgoods_screening);
		Activity brand = Host.next();
		assertTrue(Host.text(brand).contains("新锐"));
		((ListView) brand.findViewById(R.id.brandeLV)).performItemClick(null, 1, 1);
		Activity branded = Host.next();
		assertEquals("拉布灯箱（加强款）;", names(goods(branded)));
	}

	@Test
	public void searchLoadsMorePagesAndRowsOpenTheirGoods() {
		Host.start();
		// An empty id gives no category, so the typed keyword alone picks the goods.
		Activity list = Host.launch(new Intent(Host.main, Classificationgoods.class).putExtra("id", ""));
		((AutoCompleteTextView) list.findViewById(R.id.classificationgoods_Auto)).setText("款");
		Host.click(list, R.id.classificationgoods_Button);
		// A page holds 10 rows; onLoad, called as the list's load-more would call it, appends the
		// second page to reach 20.
		assertEquals(10, goods(list).getCount());
		((Classificationgoods) list).onLoad();
		Host.idle();
		assertEquals(20, goods(list).getCount());
		ClassificationGoodsBean row15 = (ClassificationGoodsBean) goods(list).getItem(15);
		((ListView) list.findViewById(R.id.goods_Lv)).performItemClick(null, 15, 15);
		// Row 15, on the second page, sends its own goods_id as the detail's id extra.
		assertEquals(row15.goods_id, Host.nextIntent().getStringExtra("id"));

		// a new query starts again at page 1
		((AutoCompleteTextView) list.findViewById(R.id.classificationgoods_Auto)).setText("灯箱");
		Host.click(list, R.id.classificationgoods_Button);
		// The new query resets paging: 4 results replace the 20 rows instead of being appended.
		assertEquals(4, goods(list).getCount());
	}

	@Test
	public void theCategoryBrandAndAllGoodsLists() {
		Host.start();
		Activity cat = Host.tab(1);
		Host.click(cat, R.id.classBrand);
		Activity brand = Host.next();
		((ListView) brand.findViewById(R.id.brandeLV)).performItemClick(null, 2, 2);
		// Brand 2 opens the screening page titled with its name and listing one goods.
		Activity fenshai = Host.next();
		assertTrue(fenshai instanceof ClassificationFenShaiActivity);
		assertTrue(Host.text(fenshai).startsWith("星辰"));
		assertEquals(1, ((ListView) fenshai.findViewById(R.id.fenshaiLv)).getAdapter().getCount());
		Host.click(fenshai, R.id.fenshaiBack);
		// Leaving the screening page clears brand_id in the User preferences.
		assertEquals("", HomePageJobsTest.prefs("User").getString("brand_id", ""));

		Host.click(cat, R.id.classAll);
		Activity all = Host.next();
		assertTrue(Host.text(all).startsWith("灯箱"));
		// The all-categories grid lists 4 entries, and a tap opens goods detail.
		assertEquals(4, ((GridView) all.findViewById(R.id.catemGridView)).getAdapter().getCount());
		((GridView) all.findViewById(R.id.catemGridView)).performItemClick(null, 0, 0);
		assertEquals(ClassificationGoodsCart.class, shadowOf(Host.nextIntent()).getIntentClass());
	}
}
