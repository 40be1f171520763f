/*
 * Drives the cart tab end to end through Host and checks both the screen and the fake server's
 * cart table after each step. loggedInCart logs in from the guest cart's login button and returns
 * the cart tab. addFromHistory adds goods through the history grid's detail page. cartLines, row
 * and badge read back the stored lines, a laid-out list row and the tab badge. The checkout tests
 * call these helpers too, so changing their taps changes those tests. settle follows every tap
 * that reaches the server, so the asserts read the answered and laid-out state.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.Bean.ShoppingCartBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import host.Host;

/** The cart tab, from the launcher: guest prompt, lines, quantities, delete, clear, history. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	/** Lets the answers arrive and the screen lay out. */
	static void settle() {
		// Two idle passes, one for the answer and one for the screen work it sets off; callers
		// assert on both the store and the views, so neither pass can be dropped safely.
		Host.idle();
		Host.idle();
	}

	/** Starts the program and logs in from the cart tab's login button; returns the cart page. */
	static ShoppingCartActivity loggedInCart(String name) {
		Host.start();
		// Tab 2 is the cart; as a guest it shows a login button, and the page it opens is taken
		// next as the LoginActivity.
		Host.click(Host.tab(2), R.id.shoppingbtn);
		LoginJobsTest.login((LoginActivity) Host.next(), name, "123456");
		// Goes to tab 4 and back to tab 2 so the cart tab is shown anew after login, then settles
		// so its lines and history have loaded as the logged-in user.
		Host.tab(4);
		ShoppingCartActivity cart = (ShoppingCartActivity) Host.tab(2);
		settle();
		return cart;
	}

	/** Opens goods detail from the cart's history grid and adds n to the cart. */
	static void addFromHistory(ShoppingCartActivity cart, int pos, int n) {
		GridView g = (GridView) cart.findViewById(R.id.sphGridView);
		// A null view and the position as both position and id are enough for the grid's click
		// handler, which opens goods detail, taken next from the host.
		g.performItemClick(null, pos, pos);
		Activity goods = Host.next();
		((EditText) goods.findViewById(R.id.gcCount)).setText(String.valueOf(n));
		// The count typed into gcCount is the quantity added; the toast, lines and badge the tests
		// check all follow from this tap.
		Host.click(goods, R.id.gcAddCart);
		settle();
	}

	static List<JsonObject> cartLines(String uid) {
		// Reads the fake server's cart table for one user id; the logged-in buyer is user "1" in
		// every test here.
		return Host.server().store.where("cart", "uid", uid);
	}

	static View row(Activity cart, int i) {
		// getChildAt counts laid-out rows, not adapter positions, so row i exists only after
		// settle has laid the list out and while that row is on screen.
		return ((ListView) cart.findViewById(R.id.cartList)).getChildAt(i);
	}

	static TextView badge() {
		// The badge is on the main tab host, not on the cart page.
		return (TextView) Host.main.findViewById(R.id.tabmsg);
	}

	@Test
	public void guestSeesLoginPromptThenLinesTotalsAndBadge() {
		Host.start();
		Activity guest = Host.tab(2);
		assertTrue(Host.text(guest).contains("您还没有登录"));
		// As a guest the cart's relativeLayout1 is hidden and only the login prompt shows.
		assertEquals(View.GONE, guest.findViewById(R.id.relativeLayout1).getVisibility());

		ShoppingCartActivity cart = loggedInCart("buyer");
		assertTrue(Host.text(cart).contains("购物车还是空的"));
		addFromHistory(cart, 0, 2);
		assertEquals("已加入购物车", Host.toast());
		String text = Host.text(cart);
		// Worked total for the first history goods: 2 × ￥256.50 = ￥513.00, and the badge shows the
		// summed quantity 2.
		assertTrue(text, text.contains("异步控制卡（标准款）\n￥256.50元\n2\n￥513.00元"));
		assertEquals("￥513.00元", ((TextView) cart.findViewById(R.id.cartAllprice)).getText().toString());
		assertEquals("2", badge().getText().toString());
		assertEquals(View.VISIBLE, badge().getVisibility());
	}

	@Test
	public void historyGridOpensGoodsDetail() {
		ShoppingCartActivity cart = loggedInCart("buyer");
		// the heading the guest's empty history hid shows again
		assertTrue(Host.text(cart).contains("浏览历史"));
		GridView g = (GridView) cart.findViewById(R.id.sphGridView);
		// The buyer's history holds three goods; position 1 carries goods id 10, and hisGoods
		// tells the detail page it was opened from cart history.
		assertEquals(3, g.getCount());
		g.performItemClick(null, 1, 1);
		Intent in = Host.nextIntent();
		assertEquals(ClassificationGoodsCart.class.getName(), in.getComponent().getClassName());
		assertEquals("购物车历史", in.getStringExtra("hisGoods"));
		assertEquals("10", in.getStringExtra("id"));
	}

	@Test
	public void minusStopsAtOnePlusAndTypedQuantityUpdateTheLine() {
		ShoppingCartActivity cart = loggedInCart("buyer");
		addFromHistory(cart, 0, 2);
		// addNumL is minus: from 2 it goes to 1, and a second tap at 1 changes neither the box nor
		// the stored line.
		row(cart, 0).findViewById(R.id.addNumL).performClick();
		settle();
		assertEquals("1", cartLines("1").get(0).get("goods_number").getAsString());
		row(cart, 0).findViewById(R.id.addNumL).performClick();
		settle();
		assertEquals("1", ((EditText) row(cart, 0).findViewById(R.id.addNum)).getText().toString());
		assertEquals("1", cartLines("1").get(0).get("goods_number").getAsString());
		// addNumR is plus, taking the line back to 2.
		row(cart, 0).findViewById(R.id.addNumR).performClick();
		settle();
		assertEquals("2", cartLines("1").get(0).get("goods_number").getAsString());

		// a typed quantity goes out when the keyboard closes
		EditText num = (EditText) row(cart, 0).findViewById(R.id.addNum);
		// Focus is handed to the box's listener by hand, as a tap would; the typed quantity is
		// sent only when the cart, as keyboard listener, hears onSoftKeyboardClosed.
		num.getOnFocusChangeListener().onFocusChange(num, true);
		num.setText("5");
		cart.onSoftKeyboardClosed();
		settle();
		assertEquals("5", cartLines("1").get(0).get("goods_number").getAsString());
		// 5 × ￥256.50 = ￥1282.50, and the badge follows the new quantity.
		assertEquals("￥1282.50元", ((TextView) cart.findViewById(R.id.cartAllprice)).getText().toString());
		assertEquals("5", badge().getText().toString());

		// more than the stock: the server's refusal, the line keeps its quantity
		num.setText("9999");
		cart.onSoftKeyboardClosed();
		settle();
		// The server refuses 9999 against a stock of 155 and the stored line stays at 5.
		assertEquals("库存不足，最多只能购买155件", Host.toast());
		assertEquals("5", cartLines("1").get(0).get("goods_number").getAsString());
	}

	/**
	 * Row 0 handed to line 1, as a scrolling list hands on its rows: a quantity typed there, after
	 * the box is focused again, goes to line 1 and line 0 keeps its quantity.
	 */
	static void typeInRowHandedOn(Activity cart) {
		ListView list = (ListView) cart.findViewById(R.id.cartList);
		// Both lines' rec ids are read from the adapter before the row is reused, so the asserts
		// can find each line in the store afterwards.
		String line0 = ((ShoppingCartBean) list.getAdapter().getItem(0)).g_rec_id;
		String line1 = ((ShoppingCartBean) list.getAdapter().getItem(1)).g_rec_id;
		EditText box = (EditText) row(cart, 0).findViewById(R.id.addNum);
		box.getOnFocusChangeListener().onFocusChange(box, true);
		list.getAdapter().getView(1, row(cart, 0), list);
		// Focused again after rebinding, so the box now targets the line the row shows.
		box.getOnFocusChangeListener().onFocusChange(box, true);
		box.setText("3");
		((SoftKeyboardStateHelper.SoftKeyboardStateListener) cart).onSoftKeyboardClosed();
		settle();
		assertEquals("3", Host.server().store.find("cart", "rec_id", line1).get("goods_number").getAsString());
		assertEquals("1", Host.server().store.find("cart", "rec_id", line0).get("goods_number").getAsString());
	}

	@Test
	public void typedQuantityGoesToTheLineItsRowShowsAndLeavingBeforeAnAnswerIsSafe() {
		ShoppingCartActivity cart = loggedInCart("buyer");
		addFromHistory(cart, 0, 1);
		addFromHistory(cart, 1, 1);
		typeInRowHandedOn(cart);

		// the program closes while a quantity change is under way
		row(cart, 0).findViewById(R.id.addNumR).performClick();
		// Destroys the cart with a plus request still pending; settle then delivers the answer to
		// a destroyed page, and the test passes if nothing throws.
		new Instrumentation().callActivityOnDestroy(cart);
		settle();
		// a device builds the next start's cart page before its tab is shown; the host shows first
		ShoppingCartActivity.Instance = null;
	}

	@Test
	public void giftBagAsGuestLogsInAndComesBackToAddIt() {
		Host.start();
		// cartID "1" rides in the intent; as a guest, the add button opens login carrying the same
		// cartID.
		GiftBag bag = Host.launch(new Intent(RuntimeEnvironment.getApplication(), GiftBag.class).putExtra("cartID", "1"));
		assertTrue(Host.text(bag).contains("门头亮化超值礼包"));
		assertTrue(Host.text(bag).contains("套餐价：￥199.00元"));
		Host.click(bag, R.id.giftbagAdd);
		LoginActivity login = (LoginActivity) Host.next();
		assertEquals("1", login.getIntent().getStringExtra("cartID"));
		LoginJobsTest.login(login, "buyer", "123456");
		// After login a new GiftBag page opens, and adding from it stores the bag as one cart line
		// at its ￥199.00 price.
		GiftBag again = (GiftBag) Host.next();
		Host.click(again, R.id.giftbagAdd);
		assertEquals("礼包已加入购物车", Host.toast());
		JsonObject line = cartLines("1").get(0);
		assertEquals("门头亮化超值礼包", line.get("goods_name").getAsString());
		assertEquals("199.00", line.get("goods_price").getAsString());
	}

	@Test
	public void deleteAfterConfirmThenClearTheCart() {
		ShoppingCartActivity cart = loggedInCart("buyer");
		addFromHistory(cart, 0, 1);
		addFromHistory(cart, 1, 1);
		assertEquals(2, cartLines("1").size());
		row(cart, 0).findViewById(R.id.spcddelete).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels, so both lines stay.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(2, cartLines("1").size());
		row(cart, 0).findViewById(R.id.spcddelete).performClick();
		// The positive button confirms: one line is left in both the store and the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(1, cartLines("1").size());
		assertEquals(1, ((ListView) cart.findViewById(R.id.cartList)).getCount());

		// shopclean empties the user's cart table, the empty-cart text returns and the badge
		// hides.
		Host.click(cart, R.id.shopclean);
		settle();
		assertEquals(0, cartLines("1").size());
		assertTrue(Host.text(cart).contains("购物车还是空的"));
		assertEquals(View.GONE, badge().getVisibility());
	}
}
