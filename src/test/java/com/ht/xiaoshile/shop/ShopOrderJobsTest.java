/*
 * Logs in as the merchant, opens the shop order list from tile 1 of the user centre's quick grid,
 * then opens one order's detail screen by its number. The tests tap the detail's actions: confirm
 * with a chosen store, pay, deliver, ship, assign an agency, share, mark invalid and part-pay.
 * After each action they check the toast, the status line and the order as the stub server stored
 * it. tile and row are public and static, so other tests can use them to open screens the same
 * way.
 */
package com.ht.xiaoshile.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.UcUserCenterTest;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** 订单管理 from the launcher: the merchant's shop orders and the actions on one. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobsTest {

	/** Taps tile i of the user centre's quick grid; returns the screen it opens (null if none). */
	public static Activity tile(Activity uc, int i) {
		// Clicks an item view built fresh from the adapter, so the click works before the grid has
		// laid out any children. idle lets the click's work finish, and next builds the activity
		// it started, or returns null.
		GridView g = (GridView) uc.findViewById(R.id.uc_quickGridView);
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		Host.idle();
		return Host.next();
	}

	/** Taps row i of a list; returns the screen it opens. */
	public static Activity row(Activity a, int listId, int i) {
		ListView lv = (ListView) a.findViewById(listId);
		// Does the same as tile for a ListView row.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		Host.idle();
		return Host.next();
	}

	/**
	 * Builds each row's view from the adapter and matches by suffix, because the shown number has
	 * a prefix: "订单号：2016060700007" ends with "2016060700007". Throws AssertionError if no row
	 * matches.
	 */
	static ShopOrderTO open(Activity list, String sn) {
		ListView lv = (ListView) list.findViewById(R.id.shopOrder2_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.shopOrder2_item_sn);
			if (t.getText().toString().endsWith(sn)) return (ShopOrderTO) row(list, R.id.shopOrder2_list, i);
		}
		throw new AssertionError("no order " + sn);
	}

	static String status(ShopOrderTO d) {
		// The status line joins three states with commas: confirm, pay and ship.
		return ((TextView) d.findViewById(R.id.shopTVt1_a2)).getText().toString();
	}

	static JsonObject order(String id) {
		// Reads the order by order_id from the stub store, so the asserts check what was saved,
		// not only what the screen shows.
		return Host.server().store.find("orders", "order_id", id);
	}

	static PopupWindow popup() {
		// Returns the latest popup of the whole application, which is the one the last tap opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void confirmWithStorePayDeliverShipAssignShare() {
		// login returns the merchant's user centre, and tile 1 opens the order list.
		Activity list = tile(UcUserCenterTest.login("merchant"), 1);
		assertTrue(Host.text(list).contains("订单号：2016060700007"));
		ShopOrderTO d = open(list, "2016060700007");
		assertEquals("未确认,未付款,未发货", status(d));

		// the goods line's store: pick the second store in the popup, then confirm
		ListView goods = (ListView) d.findViewById(R.id.shop_orderTo_t4LV);
		// Lets the goods list lay out first, so getChildAt(0) is not null.
		Host.idle();
		goods.getChildAt(0).findViewById(R.id.shopOTO_item_store).performClick();
		ViewGroup stores = popup().getContentView().findViewById(R.id.shop_goWho_libraryLayout);
		assertEquals("滨江仓", ((TextView) stores.getChildAt(1)).getText().toString());
		stores.getChildAt(1).performClick();
		// the line shows no other store's stock beside the picked one
		View line = goods.getAdapter().getView(0, null, goods);
		// A view built fresh from the adapter shows the picked store.
		assertEquals("滨江仓", ((TextView) line.findViewById(R.id.shopOTO_item_store)).getText().toString());
		Host.click(d, R.id.shop_orderToLL_t7_1);
		assertEquals("确认操作成功！", Host.toast());
		assertEquals("已确认,未付款,未发货", status(d));
		// The goods line's send_store_id is "2", the id of the second store in the popup.
		assertEquals("2", order("7").getAsJsonArray("goods").get(0).getAsJsonObject().get("send_store_id").getAsString());

		// pay needs a note
		Host.click(d, R.id.shop_orderToLL_t7_2);
		// Paying without a note is refused with this toast.
		assertEquals("操作备注必填！", Host.toast());
		((EditText) d.findViewById(R.id.shop_orderTo_t6_edit)).setText("已收款");
		Host.click(d, R.id.shop_orderToLL_t7_2);
		assertEquals("付款成功！", Host.toast());
		assertEquals("已确认,已付款,未发货", status(d));

		// the delivery order, then ship it from the list's row (now 发货中)
		Host.click(d, R.id.shop_orderToLL_t7_5);
		assertEquals("已确认,已付款,发货中", status(d));
		// Finishing the detail and reopening the same order from the list builds a new detail
		// screen, which is then in the 发货中 state.
		d.finish();
		Host.idle();
		ShopOrderTO ship = open(list, "2016060700007");
		Host.click(ship, R.id.shop_orderToLL_t7_7);
		assertEquals("发货成功！", Host.toast());
		assertEquals("已确认,已付款,已发货", status(ship));

		// assign an agency
		((CheckBox) ship.findViewById(R.id.shop_orderToLL_t7_6_CB)).performClick();
		// Ticks the checkbox, then taps the text, which opens the agency popup. The first agency
		// has agency_id 1.
		Host.click(ship, R.id.shop_orderToLL_t7_6_TV);
		ListView who = popup().getContentView().findViewById(R.id.shop_goWho_LVs);
		who.performItemClick(who.getAdapter().getView(0, null, who), 0, 0);
		Host.idle();
		assertEquals("1", order("7").get("agency_id").getAsString());
		assertEquals("已经指派", ((TextView) ship.findViewById(R.id.shop_orderToLL_t7_6_TV)).getText().toString());

		// share
		Host.click(ship, R.id.shopOTO_share);
		// SHARED keeps shares newest last, so the last entry is the one this tap opened.
		ShareAction s = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
		assertEquals("订单分享", s.title);
		// The share link carries order 7 and user 2.
		assertTrue(s.targetUrl.contains("order_id=7&user_id=2"));
	}

	@Test
	public void deliveryRefusedBeforeConfirmInvalidAndPartPay() {
		Activity list = tile(UcUserCenterTest.login("merchant"), 1);
		ShopOrderTO d = open(list, "2016060600006");
		// Delivery on an order that is not confirmed is refused with a toast.
		Host.click(d, R.id.shop_orderToLL_t7_5);
		assertEquals("请先操作确认,或是该订单已经发货！", Host.toast());
		Host.click(d, R.id.shop_orderToLL_t7_0);
		assertEquals("无效操作成功！", Host.toast());
		assertEquals("无效,未付款,未发货", status(d));
		d.finish();

		ShopOrderTO part = open(list, "2016060300003");
		Host.click(part, R.id.shop_orderToLL_t7_3);
		assertEquals("操作备注必填！", Host.toast());
		((EditText) part.findViewById(R.id.shop_orderTo_t6_edit)).setText("先付一半");
		Host.click(part, R.id.shop_orderToLL_t7_3);
		assertEquals("部分付款成功！", Host.toast());
		assertEquals("已确认,部分付款,未发货", status(part));
		// The part payment is stored on order 3 as money_paid "246.00".
		assertEquals("246.00", order("3").get("money_paid").getAsString());

		// 无效 tapped, and the screen left before the answer comes
		ShopOrderTO left = open(list, "2016060700007");
		left.findViewById(R.id.shop_orderToLL_t7_0).performClick();
		// Destroys the screen after the tap but before idle runs the answer, so the reply arrives
		// after the screen is gone. The test passes as long as nothing throws.
		left.onDestroy();
		Host.idle();
	}
}
