/*
 * Covers what the merchant and staff accounts reach through the user centre's quick tiles: goods
 * editing, the edit screen's price reload, five warehouse lists, today's figures, and the
 * distribution hub with bills, withdrawal and proxy buying. Each test logs in with
 * UcUserCenterTest.login and opens a tile through ShopOrderJobsTest.tile, which returns null when
 * the tile is refused. Saved changes are checked in the stub server's store, and screens are read
 * back with Host.text.
 */
package com.ht.xiaoshile.page.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.UcUserCenterTest;
import com.ht.xiaoshile.shop.ShopOrderJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The merchant's and the staff's jobs of the user centre, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

	@Test
	public void editGoodsPriceStockRanksCategory() {
		Activity list = ShopOrderJobsTest.tile(UcUserCenterTest.login("merchant"), 0);
		assertTrue(Host.text(list).contains("拉布灯箱（标准款）"));
		User_goodManageEdit e = (User_goodManageEdit) ShopOrderJobsTest.row(list, R.id.goodsM_list, 0);
		assertEquals("拉布灯箱（标准款）", Host.text(e, R.id.goodsMEdit_goodName));
		assertEquals("189.00", Host.text(e, R.id.goodsMEdit_goodPrice));
		// The editor opens with the goods' current name, price 189.00 and stock 71.
		assertEquals("71", Host.text(e, R.id.goodsMEdit_goodNum));
		((EditText) e.findViewById(R.id.goodsMEdit_goodPrice)).setText("199");
		((EditText) e.findViewById(R.id.goodsMEdit_goodNum)).setText("66");
		ListView ranks = (ListView) e.findViewById(R.id.goodsMEdit_goodGV);
		((EditText) ranks.getChildAt(1).findViewById(R.id.goodsMEdit_item_num)).setText("180");
		ViewGroup cats = (ViewGroup) e.findViewById(R.id.goodsMEdit_goodClass);
		// The third category cell sets cat_id to 911.
		cats.getChildAt(2).performClick();
		Host.click(e, R.id.goodsMEdit_button);
		assertEquals("保存成功", Host.toast());
		assertTrue(e.isFinishing());
		JsonObject g = Host.server().store.find("goods", "goods_id", "3");
		assertEquals("911", g.get("cat_id").getAsString());
		assertEquals("180.00", g.getAsJsonObject("rank_prices").get("2").getAsString());
		// The list behind the editor already shows the new price and stock.
		String shown = Host.text(list);
		assertTrue(shown, shown.contains("本店售价：199.00") && shown.contains("库存：66"));
	}

	@Test
	public void priceReloadThenBackBeforeTheNextReload() throws Exception {
		Activity list = ShopOrderJobsTest.tile(UcUserCenterTest.login("merchant"), 0);
		User_goodManageEdit e = (User_goodManageEdit) ShopOrderJobsTest.row(list, R.id.goodsM_list, 0);
		ListView ranks = (ListView) e.findViewById(R.id.goodsMEdit_goodGV);
		((EditText) ranks.getChildAt(1).findViewById(R.id.goodsMEdit_item_num)).setText("180");
		((EditText) e.findViewById(R.id.goodsMEdit_goodPrice)).setText("199");
		// Closing the soft keyboard after a price change starts a reload of the rank rows.
		e.onSoftKeyboardClosed();
		Host.idle();
		// the reload shows the ranks with no price typed, so none is sent
		assertEquals("", ((EditText) ranks.getChildAt(1).findViewById(R.id.goodsMEdit_item_num)).getText().toString());
		assertTrue(e.mSetNum.isEmpty());
		// the price changed again; back is pressed while that reload is under way
		((EditText) e.findViewById(R.id.goodsMEdit_goodPrice)).setText("209");
		Host.idle();
		e.onSoftKeyboardClosed();
		while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).runOneTask();
		e.onDestroy();
		Host.idle();
	}

	@Test
	public void fiveWarehouseLists() {
		Activity hub = ShopOrderJobsTest.tile(UcUserCenterTest.login("merchant"), 5);
		int[] rows = {R.id.library_bution1, R.id.library_bution2, R.id.library_bution3, R.id.library_bution5, R.id.library_bution6};
		// The i-th expected text belongs to the i-th button's list.
		String[] shows = {"西湖仓  库存：20", "入库单RK20160501002", "发货单FH201606080000081  订单2016060800008  李买家  西湖仓  数量：2  已发货", "原库存：38  变动：-8  现库存：30", "实时库存：8  待发：0  可用：8"};
		for (int i = 0; i < rows.length; i++) {
			Host.click(hub, rows[i]);
			Activity l = Host.next();
			assertTrue(Host.text(l), Host.text(l).contains(shows[i]));
		}
	}

	@Test
	public void todaysFigures() {
		Activity uc = UcUserCenterTest.login("merchant");
		JsonObject o = Host.server().store.find("orders", "order_id", "7");
		// Dates order 7 now, so today's figures include it: 189.00元 from one order.
		o.addProperty("add_time", stubserver.Api.now());
		Activity m = ShopOrderJobsTest.tile(uc, 4);
		assertEquals("亮点广告材料旗舰店", Host.text(m, R.id.shopTitle));
		assertEquals("189.00元", Host.text(m, R.id.shopInM));
		assertEquals("1", Host.text(m, R.id.shopOnul));
		assertEquals("1633.00元", Host.text(m, R.id.shopInM2));
		assertEquals("5", Host.text(m, R.id.shopOnul2));
		assertEquals("2", Host.text(m, R.id.shopWOnul));
		assertEquals("8", Host.text(m, R.id.shopgoodsN));
	}

	@Test
	public void distributionGateBillsWithdraw() {
		// The merchant is refused the distribution tile; staff opens it.
		assertNull(ShopOrderJobsTest.tile(UcUserCenterTest.login("merchant"), 2));
		assertEquals("无操作权限", Host.toast());

		Activity hub = ShopOrderJobsTest.tile(UcUserCenterTest.login("staff"), 2);
		Host.click(hub, R.id.distribution_bills);
		Activity bills = Host.next();
		assertEquals("282.15", Host.text(bills, R.id.SurplusMoney));
		Host.click(bills, R.id.uc_myorderBtn);
		Activity cash = Host.next();
		// The withdrawal screen shows the same balance of 282.15. A request of 300 exceeds it and
		// is refused with a toast, while 100 is accepted and closes the screen.
		assertEquals("282.15", Host.text(cash, R.id.tocash_amount));
		((EditText) cash.findViewById(R.id.tocash_edit)).setText("300");
		Host.click(cash, R.id.tocash_submit);
		assertEquals("提现金额不能大于可提现余额", Host.toast());
		((EditText) cash.findViewById(R.id.tocash_edit)).setText("100");
		Host.click(cash, R.id.tocash_submit);
		assertEquals("提现申请已提交", Host.toast());
		assertTrue(cash.isFinishing());
		Host.click(bills, R.id.morderbtn);
		assertTrue(Host.text(Host.next()).contains("buyer  ￥244.00元"));
	}

	@Test
	public void customersProxyBuyThenBack() {
		Activity hub = ShopOrderJobsTest.tile(UcUserCenterTest.login("staff"), 2);
		Host.click(hub, R.id.distribution_customers);
		Activity c = Host.next();
		assertTrue(Host.text(c).contains("customer  13800000004"));
		ListView lv = (ListView) c.findViewById(R.id.distCustomer_list);
		// Buy on row 1, the customer, moves staff id 3 into userID and sets user_id to 4. Shopping
		// goes on as the customer on tab 1, with both distribution screens finished.
		lv.getChildAt(1).findViewById(R.id.distCustomer_item_buy).performClick();
		Host.idle();
		SharedPreferences sp = c.getSharedPreferences("User", 0);
		assertEquals("3", sp.getString("userID", ""));
		assertEquals("4", sp.getString("user_id", ""));
		assertEquals(1, Host.main.getTabHost().getCurrentTab());
		assertTrue(c.isFinishing() && hub.isFinishing());
		// the program started again: the user centre ends the proxy purchase
		Host.start();
		Host.tab(4);
		assertEquals("3", sp.getString("user_id", ""));
		assertEquals("", sp.getString("userID", ""));
	}
}
