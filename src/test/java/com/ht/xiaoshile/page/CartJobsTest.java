package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.xiaoshile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The cart tab, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	@Test
	public void explore() {
		Host.start();
		Activity cart = Host.tab(2);
		System.out.println("GUEST:\n" + Host.text(cart));
		Host.click(cart, R.id.shoppingbtn);
		LoginActivity login = (LoginActivity) Host.next();
		LoginJobsTest.login(login, "buyer", "123456");
		System.out.println("TOAST " + Host.toast() + " tab " + Host.main.getTabHost().getCurrentTab());
		cart = Host.tab(2);
		System.out.println("CART:\n" + Host.text(cart));
		GridView g = (GridView) cart.findViewById(R.id.sphGridView);
		System.out.println("grid " + g.getCount());
		g.performItemClick(null, 0, 0);
		Activity goods = Host.next();
		System.out.println("GOODS " + goods.getClass() + "\n" + Host.text(goods));
		((EditText) goods.findViewById(R.id.gcCount)).setText("2");
		Host.click(goods, R.id.gcAddCart);
		System.out.println("TOAST " + Host.toast());
		System.out.println("destroyed " + cart.isDestroyed() + " sv " + cart.findViewById(R.id.llNullCart).getVisibility()+ " list " + ((ListView) cart.findViewById(R.id.cartList)).getCount() + " same " + (cart == ShoppingCartActivity.Instance));
		Host.idle();
		System.out.println("CART2:\n" + Host.text(cart));
		System.out.println("CART2b:\n" + Host.text(ShoppingCartActivity.Instance));
		System.out.println("badge " + ((TextView) Host.main.findViewById(R.id.tabmsg)).getText());
	}
}
