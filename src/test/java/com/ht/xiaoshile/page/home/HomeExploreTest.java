package com.ht.xiaoshile.page.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.*;
import com.ht.xiaoshile.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeExploreTest {

	static void p(String t, Activity a) {
		System.out.println("== " + t + " " + (a == null ? null : a.getClass().getSimpleName()) + "\n" + (a == null ? "" : Host.text(a)) + "\n-- toast " + Host.toast());
	}

	@Test
	public void explore() {
		Activity home = Host.start();
		Activity cat = Host.tab(1);
		ListView lv = (ListView) cat.findViewById(R.id.classLv);
		lv.measure(0, 0); lv.layout(0, 0, 1000, 2000);
		View row = lv.getAdapter().getView(0, null, lv);
		GridView g = (GridView) row.findViewById(R.id.class_grid);
		g.performItemClick(null, 0, 0);
		Activity goods = Host.next();
		p("GOODS", goods);
		Host.click(goods, R.id.classificationgoods_sales);
		p("GOODS sales", goods);
		Host.click(goods, R.id.classificationgoods_screening);
		Activity brand = Host.next();
		p("BRAND", brand);
		ListView bl = (ListView) brand.findViewById(R.id.brandeLV);
		bl.performItemClick(null, 1, 1);
		Activity goods2 = Host.next();
		p("GOODS brand", goods2);
		ListView gl = (ListView) goods2.findViewById(R.id.goods_Lv);
		gl.performItemClick(null, 0, 0);
		Activity detail = Host.next();
		p("DETAIL", detail);
		Host.click(detail, R.id.gcAddCart);
		Activity login = Host.next();
		p("LOGIN", login);
		((EditText) login.findViewById(R.id.uc_loginusername)).setText("buyer");
		((EditText) login.findViewById(R.id.uc_loginpsd)).setText("123456");
		Host.click(login, R.id.uc_loginloginbtns);
		Activity detail2 = Host.next();
		p("DETAIL2", detail2);
		Host.click(detail2, R.id.gcAddCart);
		p("DETAIL2 add", detail2);
		Activity cart = Host.tab(2);
		p("CART", cart);
		p("MAIN", Host.main);
	}
}
