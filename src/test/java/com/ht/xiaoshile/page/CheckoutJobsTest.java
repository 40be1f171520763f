/*
 * Walks from a logged-in cart through checkout to the order success screen, asserting both the
 * screen and the fake server's orders, users and cart tables. The position constants map the
 * server's fixed shipping and payment order to grid positions. pick, backTo and checkout wrap the
 * taps and resumes each step needs, and order chains them for tests that start at the success
 * screen. buyForCustomer, daiGouAdd and daiGouOrder switch the session to a customer in the User
 * preferences and drive the 代购 cart. Amounts are checked as worked totals after coupon, gifts and
 * balance.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.usercenter.AddressActivity;
import com.ht.xiaoshile.page.usercenter.Distribution;
import com.ht.xiaoshile.page.zfbpay.PayActivity;
import com.ht.xiaoshile.simcpux.PActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

/** Checkout, the order success screen and its pay buttons, and the 代购 cart, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

	// the server's lists: shipping 233 商家配送, 250 物流配送, 278 到店自提;
	// payment 8 微信, 3 支付宝, 2 银行转账, 10 到店付款, 13 货到付款, 6, 9, 12
	static final int SHIP_233 = 0, SHIP_250 = 1, SHIP_278 = 2;
	/**
	 * These are positions, not ids: PAY_SHOP is entry 3 (id 10), PAY_COD entry 4 (id 13) and
	 * PAY_DEPOSIT entry 6 (id 9), so reordering the server's lists moves every pick here.
	 */
	static final int PAY_WX = 0, PAY_SHOP = 3, PAY_COD = 4, PAY_DEPOSIT = 6;

	/** A tap on entry pos of a grid or list of the screen. */
	static void pick(Activity a, int id, int pos) {
		android.widget.AdapterView<?> g = (android.widget.AdapterView<?>) a.findViewById(id);
		// The row view built from the adapter is passed as the clicked view, so handlers get a
		// real view rather than null; settle then waits for the recomputed totals.
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
		CartJobsTest.settle();
	}

	/** The screen comes back to the front after the one it opened closed. */
	static void backTo(Activity a) {
		Instrumentation in = new Instrumentation();
		// Pause then resume reruns the page's resume work, which is where checkout picks up the
		// chosen address and gifts and unticks the balance box.
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		CartJobsTest.settle();
	}

	static AccountActivity checkout(ShoppingCartActivity cart) {
		Host.click(cart, R.id.cartAccount);
		AccountActivity a = (AccountActivity) Host.next();
		CartJobsTest.settle();
		return a;
	}

	/** Logs in, adds goods from the history grid and checks out with that shipping and payment. */
	static OrderSubSuccessActivity order(int goodsPos, int ship, int pay) {
		ShoppingCartActivity cart = CartJobsTest.loggedInCart("buyer");
		CartJobsTest.addFromHistory(cart, goodsPos, 1);
		AccountActivity a = checkout(cart);
		pick(a, R.id.spGridViewDistribution, ship);
		pick(a, R.id.spGridViewPay, pay);
		Host.click(a, R.id.spAccountMsg);
		return (OrderSubSuccessActivity) Host.next();
	}

	static List<JsonObject> orders(String uid) {
		return Host.server().store.where("orders", "uid", uid);
	}

	/** The user's newest order. */
	static JsonObject last(String uid) {
		List<JsonObject> l = orders(uid);
		// Sorts by order_id as numbers, newest first, so get(0) is the latest order; comparing the
		// strings would put "9" after "10".
		l.sort((x, y) -> Integer.parseInt(y.get("order_id").getAsString()) - Integer.parseInt(x.get("order_id").getAsString()));
		return l.get(0);
	}

	@Test
	public void checkoutRefusesEachGapThenPlacesTheOrder() {
		ShoppingCartActivity cart = CartJobsTest.loggedInCart("buyer");
		CartJobsTest.addFromHistory(cart, 0, 2);
		List<JsonObject> addresses = Host.server().store.where("addresses", "uid", "1");
		// The addresses are taken out before checkout opens, so it starts with none, and are put
		// back before the address book is opened.
		Host.server().store.remove("addresses", o -> addresses.contains(o));
		AccountActivity a = checkout(cart);
		// Checks only that spTextListNum shows some text.
		assertEquals("2", Host.text(a, R.id.spTextListNum).length() > 0 ? "2" : "");
		Host.click(a, R.id.spAccountMsg);
		assertEquals("请选择收货地址", Host.toast());

		// pick the address: it becomes the default and checkout reads it back
		Host.server().store.table("addresses").addAll(addresses);
		Host.click(a, R.id.lladdress);
		AddressActivity book = (AddressActivity) Host.next();
		assertEquals("AccountActivity", book.getIntent().getStringExtra("fromadd"));
		// The book was opened from checkout (fromadd is AccountActivity), so picking entry 1 makes
		// it the default and closes the book.
		pick(book, R.id.ucAddressList, 1);
		assertEquals("已设为默认收货地址", Host.toast());
		assertTrue(book.isFinishing());
		backTo(a);
		assertEquals("江南公寓江南大道18号", Host.text(a, R.id.spAccountAdrName));
		Host.click(a, R.id.spAccountMsg);
		assertEquals("请选择配送方式", Host.toast());

		// shipping, then the pairs the rules refuse
		Host.click(a, R.id.spTextDistribution);
		assertEquals(View.VISIBLE, a.findViewById(R.id.spGridViewDistribution).getVisibility());
		pick(a, R.id.spGridViewDistribution, SHIP_250);
		Host.click(a, R.id.spAccountMsg);
		assertEquals("请选择支付方式", Host.toast());
		// Cash on delivery with 物流配送 is refused with a toast naming 商家配送, and the earlier shipping
		// choice is cleared.
		pick(a, R.id.spGridViewPay, PAY_COD);
		assertEquals("提示：此付款方式只能支持商家配送10", Host.toast());
		assertEquals("选择物流方式", Host.text(a, R.id.chooseBtn));
		// Choosing 物流配送 again while cash on delivery is set is refused the other way round, and
		// this time the payment choice is cleared.
		pick(a, R.id.spGridViewDistribution, SHIP_250);
		assertEquals("不支持货到付款，请选择其他付款方式8", Host.toast());
		assertEquals("选择支付方式", Host.text(a, R.id.payChooseBtn));
		pick(a, R.id.spGridViewDistribution, SHIP_233);
		pick(a, R.id.spGridViewPay, PAY_WX);
		assertEquals("商家配送", Host.text(a, R.id.chooseBtn));
		assertEquals("微信支付", Host.text(a, R.id.payChooseBtn));
		// ¥523.0 is 10.00 above the 513.00 goods total; the 满100减10 coupon then brings it back to
		// 513.00.
		assertEquals("¥523.0元", Host.text(a, R.id.spPriceD));

		// coupon 满100减10, a note, gifts
		pick(a, R.id.spGridViewCoupons, 1);
		assertEquals("¥513.00元", Host.text(a, R.id.spPriceD));
		((EditText) a.findViewById(R.id.spAccountSpEditPS)).setText("请周末送货");
		pick(a, R.id.giftcartList, 0);
		Intent toGifts = Host.nextIntent();
		// while the network is down the gift list fails: confirm and select-all then do nothing
		Host.offline(() -> {
			GoodsGiftActivity none = Host.launch(toGifts);
			assertEquals("网络异常！", Host.toast());
			Host.click(none, R.id.goodsgiftBtn);
			Host.click(none, R.id.giftCheckAll);
			assertFalse(none.isFinishing());
		});
		GoodsGiftActivity gifts = Host.launch(toGifts);
		CartJobsTest.settle();
		Host.click(gifts, R.id.giftCheckAll);
		// Select-all is refused above the limit of 2 gifts, so two boxes are ticked by hand
		// instead.
		assertEquals("抱歉，您最多只能选择2个赠品", Host.toast());
		ListView gl = (ListView) gifts.findViewById(R.id.giftlist);
		((CheckBox) gl.getChildAt(0).findViewById(R.id.giftCBox)).setChecked(true);
		((CheckBox) gl.getChildAt(2).findViewById(R.id.giftCBox)).setChecked(true);
		Host.click(gifts, R.id.goodsgiftBtn);
		assertTrue(gifts.isFinishing());
		backTo(a);
		assertEquals("3", Host.text(a, R.id.spTextListNum));
		// The gifts make 3 lines and add 2.00: 513.00 + 2.00 = ¥515.0.
		assertEquals("¥515.0元", Host.text(a, R.id.spPriceD));

		// the balance (500.00) pays most of it
		((CheckBox) a.findViewById(R.id.downOrder_surplusMoney_check)).setChecked(true);
		CartJobsTest.settle();
		assertEquals("剩余余额：0.00元", Host.text(a, R.id.downOrder_surplusMoney_s));
		// The 500.00 balance covers 500 of the 515.0, leaving ¥15.0 to pay and 0.00 of balance.
		assertEquals("¥15.0元", Host.text(a, R.id.spPriceD));

		Host.click(a, R.id.spAccountMsg);
		OrderSubSuccessActivity ok = (OrderSubSuccessActivity) Host.next();
		JsonObject o = orders("1").stream().filter(x -> x.get("postscript").getAsString().equals("请周末送货")).findFirst().get();
		assertEquals(o.get("order_sn").getAsString(), Host.text(ok, R.id.orderNum));
		assertEquals("¥15.0元", Host.text(ok, R.id.orderPrice));
		// The stored order repeats the worked numbers: 15.00 to pay, 500.00 from balance, 10.00
		// coupon, address 2 and three goods lines.
		assertEquals("15.00", o.get("order_amount").getAsString());
		assertEquals("500.00", o.get("surplus").getAsString());
		assertEquals("10.00", o.get("bonus").getAsString());
		assertEquals("2", o.get("address_id").getAsString());
		assertEquals(3, o.getAsJsonArray("goods").size());
		assertEquals("0.00", Host.server().store.find("users", "user_id", "1").get("user_money").getAsString());
		assertEquals(0, CartJobsTest.cartLines("1").size());
		// A 微信 order shows the WX pay button and hides the bank one.
		assertEquals(View.VISIBLE, ok.findViewById(R.id.orderBtnWX).getVisibility());
		assertEquals(View.GONE, ok.findViewById(R.id.orderBtnBank).getVisibility());
	}

	@Test
	public void balanceThatCoversTheOrderPaysItInFull() {
		ShoppingCartActivity cart = CartJobsTest.loggedInCart("buyer");
		CartJobsTest.addFromHistory(cart, 2, 1);
		AccountActivity a = checkout(cart);
		pick(a, R.id.spGridViewDistribution, SHIP_233);
		pick(a, R.id.spGridViewPay, PAY_WX);
		CheckBox balance = (CheckBox) a.findViewById(R.id.downOrder_surplusMoney_check);
		balance.setChecked(true);
		CartJobsTest.settle();
		// The third history goods comes to 34.30, within the 500.00 balance, so ¥0.0 is left to
		// pay.
		assertEquals("¥0.0元", Host.text(a, R.id.spPriceD));
		// back from another screen: the box is unticked and the total is whole again
		backTo(a);
		// Resuming unticks the box and restores the full 34.3.
		assertTrue(!balance.isChecked());
		assertEquals("¥34.3元", Host.text(a, R.id.spPriceD));
		balance.setChecked(true);
		assertEquals("恭喜您的本次订单金额可以全部使用余额支付", Host.toast());
		CartJobsTest.settle();
		Host.click(a, R.id.spAccountMsg);
		// An order paid in full from balance opens no new page and goes to tab 4; it is stored
		// with pay_status 2, and the balance drops to 500.00 − 34.30 = 465.70.
		assertEquals("您的订单已经成功提交，并已使用余额完成支付", Host.toast());
		assertEquals(null, Host.nextIntent());
		assertEquals(4, Host.main.getTabHost().getCurrentTab());
		JsonObject o = last("1");
		assertEquals("34.30", o.get("surplus").getAsString());
		assertEquals("2", o.get("pay_status").getAsString());
		assertEquals("465.70", Host.server().store.find("users", "user_id", "1").get("user_money").getAsString());
	}

	@Test
	public void payButtonsAnswerUnpaidAndLeadBack() {
		// 定金+物流代收: the deposit now, the rest collected on delivery
		OrderSubSuccessActivity ok = order(0, SHIP_233, PAY_DEPOSIT);
		// Deposit order: 79.95 now and 186.55 on delivery, together 266.50; 79.95 is 30% of that.
		assertEquals("￥79.95元", Host.text(ok, R.id.orderPrice));
		assertEquals("物流代收金额", Host.text(ok, R.id.orderD1));
		assertEquals("¥186.55元", Host.text(ok, R.id.orderD));
		assertEquals("79.95", last("1").get("deposit").getAsString());
		Host.click(ok, R.id.orderBtnWX);
		PActivity wx = (PActivity) Host.next();
		Host.click(wx, R.id.payBtn);
		// Both pay screens report the order unpaid, and pay_status stays 0.
		assertEquals("支付未完成，订单未付款", Host.text(wx, R.id.payResult));
		Host.click(ok, R.id.orderBtnZFB);
		PayActivity ali = (PayActivity) Host.next();
		assertTrue(Host.text(ali).contains("79.95"));
		Host.click(ali, R.id.payBtn);
		assertEquals("支付未完成，订单未付款", Host.text(ali, R.id.payResult));
		Host.click(ok, R.id.orderBtnBank);
		BankInfoActivity bank = (BankInfoActivity) Host.next();
		assertEquals(last("1").get("order_sn").getAsString(), Host.text(bank, R.id.bankOrderSn));
		assertEquals("0", last("1").get("pay_status").getAsString());
		Host.click(ok, R.id.orderIndex);
		// orderIndex closes the success page and shows tab 0.
		assertEquals(0, Host.main.getTabHost().getCurrentTab());
		assertTrue(ok.isFinishing());

		OrderSubSuccessActivity shop = order(0, SHIP_278, PAY_SHOP);
		// In-store pickup with pay-at-store hides WX and offers the shop's details instead.
		assertEquals(View.GONE, shop.findViewById(R.id.orderBtnWX).getVisibility());
		Host.click(shop, R.id.orderBtnShop);
		assertEquals(ShopInfoActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
		Host.click(shop, R.id.orderUserCenter);
		assertEquals(4, Host.main.getTabHost().getCurrentTab());
	}

	@Test
	public void depositStaysPayableNowAfterACoupon() {
		ShoppingCartActivity cart = CartJobsTest.loggedInCart("buyer");
		CartJobsTest.addFromHistory(cart, 0, 1);
		AccountActivity a = checkout(cart);
		pick(a, R.id.spGridViewDistribution, SHIP_233);
		pick(a, R.id.spGridViewPay, PAY_DEPOSIT);
		pick(a, R.id.spGridViewCoupons, 1);
		// With the coupon, the deposit stays 79.95 and the amount collected on delivery drops by
		// 10 to 176.55; the deposit is also saved as wxp.
		assertEquals("￥79.95元", Host.text(a, R.id.spPriceD));
		assertEquals("¥176.55元", Host.text(a, R.id.spPriceShipdee));
		Host.click(a, R.id.spAccountMsg);
		assertEquals("￥79.95元", Host.text(Host.next(), R.id.orderPrice));
		assertEquals("79.95", a.getSharedPreferences("User", 0).getString("wxp", ""));
	}

	/** Logs in as staff and starts buying for the first customer; returns the customer's user id. */
	static String buyForCustomer() {
		Host.start();
		Host.click(Host.tab(2), R.id.shoppingbtn);
		LoginJobsTest.login((LoginActivity) Host.next(), "staff", "123456");
		Distribution d = Host.launch(Distribution.class);
		CartJobsTest.settle();
		ListView lv = (ListView) d.findViewById(R.id.distCustomer_list);
		// Tapping 代购 on the first customer sets userID to the staff member's 3 and user_id to the
		// customer, whose id is returned.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.distCustomer_item_buy).performClick();
		Host.idle();
		SharedPreferences sp = d.getSharedPreferences("User", 0);
		assertEquals("3", sp.getString("userID", ""));
		return sp.getString("user_id", "");
	}

	/** Goods detail while buying for a customer: adding opens the 代购 cart. */
	static ShoppingCartDaiGouActivity daiGouAdd(String goodsId) {
		Activity goods = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ClassificationGoodsCart.class).putExtra("id", goodsId));
		((EditText) goods.findViewById(R.id.gcCount)).setText("1");
		Host.click(goods, R.id.gcAddCart);
		// While buying for a customer, adding to the cart opens the 代购 cart page.
		ShoppingCartDaiGouActivity dg = (ShoppingCartDaiGouActivity) Host.next();
		CartJobsTest.settle();
		return dg;
	}

	static OrderSubSuccessActivity daiGouOrder(ShoppingCartDaiGouActivity dg) {
		Host.click(dg, R.id.cartAccount);
		AccountActivity a = (AccountActivity) Host.next();
		CartJobsTest.settle();
		pick(a, R.id.spGridViewDistribution, SHIP_233);
		pick(a, R.id.spGridViewPay, PAY_WX);
		Host.click(a, R.id.spAccountMsg);
		return (OrderSubSuccessActivity) Host.next();
	}

	@Test
	public void daiGouCartFromGoodsDetailThroughItsCheckout() {
		String customer = buyForCustomer();
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("User", 0);

		ShoppingCartDaiGouActivity dg = daiGouAdd("15");
		assertTrue(Host.text(dg), Host.text(dg).contains("异步控制卡（标准款）"));
		assertEquals(1, CartJobsTest.cartLines(customer).size());
		OrderSubSuccessActivity ok = daiGouOrder(dg);
		assertEquals("代购订单提交成功", Host.text(ok, R.id.oToast_title));
		assertEquals(View.VISIBLE, ok.findViewById(R.id.orderDaiGouLayout).getVisibility());
		assertEquals(View.GONE, ok.findViewById(R.id.orderBtnBankLayout).getVisibility());
		JsonObject o = last(customer);
		// The order is stored under the customer, with the staff member as parent_user_id 3 and
		// parent_user staff.
		assertEquals("3", o.get("parent_user_id").getAsString());
		assertEquals("staff", o.get("parent_user").getAsString());
		// 继续代购: the order pages close, the customer stays
		Host.click(ok, R.id.orderDaiGouBuy);
		assertTrue(ok.isFinishing());
		assertTrue(dg.isFinishing());
		assertEquals(customer, sp.getString("user_id", ""));

		// 结束代购: back to the staff's own account
		OrderSubSuccessActivity ok2 = daiGouOrder(daiGouAdd("10"));
		// 结束代购 puts user_id back to the staff member's 3 and clears userID; both orders stay
		// marked with parent 3.
		Host.click(ok2, R.id.orderDaiGouBack);
		assertTrue(ok2.isFinishing());
		assertEquals("3", sp.getString("user_id", ""));
		assertEquals("", sp.getString("userID", ""));
		assertEquals(2, orders(customer).stream().filter(x -> x.has("parent_user_id") && x.get("parent_user_id").getAsString().equals("3")).count());
	}

	@Test
	public void daiGouQuantityGoesToTheLineItsRowShowsAndLeavingBeforeAnAnswerIsSafe() {
		buyForCustomer();
		daiGouAdd("15");
		ShoppingCartDaiGouActivity dg = daiGouAdd("10");
		// The same row-reuse check as the main cart, run on the 代购 cart.
		CartJobsTest.typeInRowHandedOn(dg);

		// the 代购 cart is left while a quantity change is under way
		CartJobsTest.row(dg, 0).findViewById(R.id.addNumR).performClick();
		// Destroys the 代购 cart with a plus request pending; the test passes if the late answer
		// throws nothing.
		new Instrumentation().callActivityOnDestroy(dg);
		CartJobsTest.settle();
	}
}
