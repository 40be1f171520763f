/*
 * Walks the goods detail screen through the running app, the way a user moves between screens. The
 * first test follows a guest who opens goods from the home grid and is sent to login with the
 * goods id. It then comes back to the same goods with prices shown, picks an option and adds three
 * to the cart. The second test logs in first, applies for agency from the detail page and its
 * linked grid, opens a picture and buys for a customer. Login and web view checks reuse helpers
 * from HomePageJobsTest, LoginJobsTest and LoginWebPagesTest.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.Myapplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {

	@Test
	public void aGuestLogsInAndTheGoodsReachTheCart() {
		Activity home = Host.start();
		((GridView) home.findViewById(R.id.GridView01)).performItemClick(null, 0, 0);
		Activity detail = Host.next();
		assertTrue(detail instanceof ClassificationGoodsCart);
		// The goods id is kept so the login intent below can be checked to carry the same goods
		// back.
		String id = detail.getIntent().getStringExtra("id");
		assertTrue(Host.text(detail).contains("代理价登录后查看"));

		// For a guest, add to cart adds nothing; it starts LoginActivity with the goods id in the
		// goodsID extra.
		Host.click(detail, R.id.gcAddCart);
		Intent in = Host.nextIntent();
		assertEquals(LoginActivity.class, shadowOf(in).getIntentClass());
		assertEquals(id, in.getStringExtra("goodsID"));
		HomePageJobsTest.login(Host.launch(in), "buyer");
		// After logging in from that intent, the next screen is the detail again, now with prices
		// in ￥.
		Activity again = Host.next();
		assertTrue(again instanceof ClassificationGoodsCart);
		assertTrue(Host.text(again).contains("￥"));

		// Child 1 of the attribute layout is taken as a RadioGroup and its second button is
		// checked; that option's price is added in the cart line checked below.
		LinearLayout attrs = (LinearLayout) again.findViewById(R.id.gcAttrs);
		((RadioButton) ((RadioGroup) attrs.getChildAt(1)).getChildAt(1)).setChecked(true);
		((EditText) again.findViewById(R.id.gcCount)).setText("3");
		Host.click(again, R.id.gcAddCart);
		assertEquals("已加入购物车", Host.toast());
		Activity cart = Host.tab(2);
		Myapplication app = (Myapplication) cart.getApplication();
		// The tab badge shows 3, the count typed in, and is made visible.
		assertEquals("3", app.getTabmsg().getText().toString());
		assertEquals(View.VISIBLE, app.getTabmsg().getVisibility());
		// LED灯带 ￥24.30, 10米 +￥20.00, three of them
		assertTrue(Host.text(cart), Host.text(cart).contains("LED灯带（标准款）\n￥44.30元\n3\n￥132.90元"));
	}

	@Test
	public void agentApplyPicturesAndBuyingForACustomer() {
		Host.start();
		HomePageJobsTest.login("buyer");
		Activity detail = Host.launch(new Intent(Host.main, ClassificationGoodsCart.class).putExtra("id", "1"));
		assertTrue(Host.text(detail).contains("尺寸\n60x90cm +￥0.00元\n80x120cm +￥50.00元"));
		Host.click(detail, R.id.gcAgent);
		assertEquals("代理申请已提交，请等待审核", Host.toast());
		// Once applied, the detail's agent button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.gcAgent).getVisibility());
		// a linked cell built for goods not yet applied for and reused for applied goods applies no more
		GridView linked = (GridView) detail.findViewById(R.id.gcLinkedGrid);
		// Position 1 is built first while not yet applied for, so its view can be reused for
		// position 0 after that goods is applied for.
		View other = linked.getAdapter().getView(1, null, linked);
		linked.getAdapter().getView(0, null, linked).findViewById(R.id.shop_dl).performClick();
		Host.idle();
		// Two apply rows for uid 1: the detail's own button and the linked cell for position 0.
		assertEquals(2, Host.server().store.where("agent_applies", "uid", "1").size());
		linked.getAdapter().getView(0, other, linked).findViewById(R.id.shop_dl).performClick();
		Host.idle();
		// Rebinding the reused view to the applied goods leaves the count at 2, so its button sent
		// nothing.
		assertEquals(2, Host.server().store.where("agent_applies", "uid", "1").size());

		((LinearLayout) detail.findViewById(R.id.gcPictures)).getChildAt(0).performClick();
		Intent pic = Host.nextIntent();
		assertEquals(ShowPictureActivity.class, shadowOf(pic).getIntentClass());
		assertTrue(pic.getStringExtra("showWebUrl").endsWith("images/cat_684.png"));
		assertEquals(pic.getStringExtra("showWebUrl"), LoginWebPagesTest.loaded(Host.launch(pic), R.id.showWeb));

		// With a userID stored in the User preferences, add to cart opens
		// ShoppingCartDaiGouActivity instead of adding to the user's own cart.
		HomePageJobsTest.prefs("User").edit().putString("userID", "3").commit();
		Host.click(detail, R.id.gcAddCart);
		assertEquals(ShoppingCartDaiGouActivity.class, shadowOf(Host.nextIntent()).getIntentClass());
	}
}
