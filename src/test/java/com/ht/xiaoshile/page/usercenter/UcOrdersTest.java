/*
 * Tests the purchase-management screens behind tile 3 of the user centre: the unpaid and
 * to-be-received order lists, the order detail with its cancel, delete, pay and receipt actions,
 * after-sale returns, and the lack records. purchase logs in and opens one row of that screen.
 * rows counts data rows without footers, open clicks a list row, and confirm presses the latest
 * dialog's positive button. restart calls the protected onRestart by reflection, so a list reloads
 * as when the user comes back, and order reads an order from the stub store. Tests edit the store
 * directly to set up cases, then read it back to see what the app sent.
 */
package com.ht.xiaoshile.page.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.BankInfoActivity;
import com.ht.xiaoshile.page.ClassificationGoodsCart;
import com.ht.xiaoshile.page.RefreshableView;
import com.ht.xiaoshile.page.UcUserCenterTest;
import com.ht.xiaoshile.page.zfbpay.PayActivity;
import com.ht.xiaoshile.simcpux.PActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import host.Host;
import stubserver.Api;

/** 采购管理 from the user centre: the order lists, the order detail and its actions, the lack records. */
@RunWith(RobolectricTestRunner.class)
public class UcOrdersTest {

	/** Logs in, opens 采购管理 and one of its rows. */
	static Activity purchase(String user, int row) {
		Activity uc = UcUserCenterTest.login(user);
		((GridView) uc.findViewById(R.id.uc_quickGridView)).performItemClick(null, 3, 3);
		Host.idle();
		Activity buy = Host.next();
		Host.click(buy, row);
		return Host.next();
	}

	static int rows(Activity a, int list) {
		// Footers are subtracted so that only order or record rows count.
		return ((ListView) a.findViewById(list)).getAdapter().getCount()
				- ((ListView) a.findViewById(list)).getFooterViewsCount();
	}

	static Activity open(Activity list, int id, int row) {
		((ListView) list.findViewById(id)).performItemClick(null, row, row);
		return Host.next();
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	static void restart(Activity a) throws Exception {
		// getDeclaredMethod searches only the activity's own class, so each activity passed here
		// must declare onRestart itself, or a NoSuchMethodException is thrown.
		Method m = a.getClass().getDeclaredMethod("onRestart");
		m.setAccessible(true);
		m.invoke(a);
		Host.idle();
	}

	static JsonObject order(String id) {
		// Returns null once the order is deleted, which cancelThenDeleteAnUnpaidOrder asserts.
		return Host.server().store.find("orders", "order_id", id);
	}

	@Test
	public void toBePaidPagesRefreshesAndComesBackOnPageOne() throws Exception {
		TobepaidActivity a = (TobepaidActivity) purchase("buyer", R.id.mybuy_rl1);
		// Page one has 5 rows, and onLoad appends the next page for 7. onRefresh goes back to 5,
		// and after loading more again, a restart also shows page one only.
		assertEquals(5, rows(a, R.id.tbpList));
		a.onLoad();
		Host.idle();
		assertEquals(7, rows(a, R.id.tbpList));
		a.onRefresh();
		Host.idle();
		assertEquals(5, rows(a, R.id.tbpList));
		a.onLoad();
		Host.idle();
		restart(a);
		assertEquals(5, rows(a, R.id.tbpList));
		assertTrue(Host.text(a).contains("订单号：2016060700007\n2016-06-07 10:07:00\n未付款\n￥189.00元"));
	}

	@Test
	public void emptyListsTellSo() throws Exception {
		Activity a = purchase("customer", R.id.mybuy_rl1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tbpnone).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tbpRv).getVisibility());
		// an order of the customer's comes, the user comes back: the list shows it
		order("7").addProperty("uid", "4");
		restart(a);
		assertEquals(View.GONE, a.findViewById(R.id.tbpnone).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tbpRv).getVisibility());
		Host.click(a, R.id.tbpbtn);
		Host.click(Host.launch(com.ht.xiaoshile.shop.MyBuyGoods.class), R.id.mybuy_rl2);
		a = Host.next();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tbhnone).getVisibility());
		order("9").addProperty("uid", "4");
		restart(a);
		assertEquals(View.GONE, a.findViewById(R.id.tbhnone).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tbhRv).getVisibility());
	}

	@Test
	public void listsThatFailedToLoadLoadOnPull() {
		TobepaidActivity a;
		TobeharvestedActivity h;
		// Routes user/order_list to a handler that returns null, so the first loads fail with the
		// timeout toast. The finally block registers the order routes again even if an assertion
		// fails, and both lists must then fill on refresh: 5 and 3 rows.
		stubserver.StubServer.route("user", "order_list", r -> null);
		try {
			a = (TobepaidActivity) purchase("buyer", R.id.mybuy_rl1);
			assertEquals("网络请求超时，请检查网络", Host.toast());
			Host.click(Host.launch(com.ht.xiaoshile.shop.MyBuyGoods.class), R.id.mybuy_rl2);
			h = (TobeharvestedActivity) Host.next();
		} finally {
			stubserver.OrdersApi.register();
		}
		a.onRefresh();
		h.onRefresh();
		Host.idle();
		assertEquals(5, rows(a, R.id.tbpList));
		assertEquals(3, rows(h, R.id.tbhList));
	}

	@Test
	public void cancelThenDeleteAnUnpaidOrder() throws Exception {
		Activity list = purchase("buyer", R.id.mybuy_rl1);
		Activity detail = open(list, R.id.tbpList, 0);
		// An unconfirmed order offers 取消订单. Confirming it sets order_status to 2, and the same
		// button then offers 删除订单.
		assertTrue(Host.text(detail).contains("未确认"));
		assertEquals("取消订单", ((android.widget.Button) detail.findViewById(R.id.cancelorder)).getText().toString());
		Host.click(detail, R.id.cancelorder);
		confirm();
		assertTrue(detail.isFinishing());
		assertEquals("2", order("7").get("order_status").getAsString());
		restart(list);
		assertTrue(Host.text(list).contains("2016060700007\n2016-06-07 10:07:00\n已取消"));
		detail = open(list, R.id.tbpList, 0);
		assertEquals("删除订单", ((android.widget.Button) detail.findViewById(R.id.cancelorder)).getText().toString());
		Host.click(detail, R.id.cancelorder);
		confirm();
		assertNull(order("7"));
		restart(list);
		// With order 7 deleted, order 6 now appears in the list.
		assertTrue(Host.text(list).contains("订单号：2016060600006"));
	}

	@Test
	public void payOpensThePaymentScreenOfTheOrder() {
		Activity list = purchase("buyer", R.id.mybuy_rl1);
		Activity detail = open(list, R.id.tbpList, 0);
		Host.click(detail, R.id.pibBtn);
		Activity pay = Host.next();
		assertTrue(pay instanceof PayActivity);
		assertTrue(Host.text(pay).contains("￥189.00元"));
		// The pay screen shows 189.00 and stores the order number under wxsn.
		assertEquals("2016060700007", pay.getSharedPreferences("User", 0).getString("wxsn", ""));
		Host.click(detail, R.id.pibBtn2);
		// pibBtn2 opens a dialog whose item 0 starts PActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(PActivity.class.getName(), Host.nextIntent().getComponent().getClassName());

		// Row 3, order 4, opens BankInfoActivity instead of PayActivity, and its pay_status stays
		// 0.
		detail = open(list, R.id.tbpList, 3);
		assertTrue(Host.text(detail).contains("2016060400004"));
		Host.click(detail, R.id.pibBtn);
		Activity bank = Host.next();
		assertTrue(bank instanceof BankInfoActivity);
		assertTrue(Host.text(bank).contains("2016060400004"));
		assertTrue(Host.text(bank).contains("￥289.00元"));
		assertEquals("0", order("4").get("pay_status").getAsString());
	}

	@Test
	public void toBeReceivedShowsLogisticsConfirmsReceiptAndAsksForARefund() throws Exception {
		Activity list = purchase("buyer", R.id.mybuy_rl2);
		assertEquals(3, rows(list, R.id.tbhList));
		Activity detail = open(list, R.id.tbhList, 2);
		assertTrue(Host.text(detail).contains("SF1001"));
		// a row reused for the line with a site shows its brand and site
		ListView lines = (ListView) detail.findViewById(R.id.piList);
		// Row 0's view is reused for row 1, and pibfll must turn visible in that reused row.
		View line = lines.getAdapter().getView(1, lines.getAdapter().getView(0, null, lines), lines);
		assertEquals(View.VISIBLE, line.findViewById(R.id.pibfll).getVisibility());
		Host.click(detail, R.id.uc_paidinfo_tx991);
		Activity trace = Host.next();
		assertTrue(Host.text(trace).contains("运单号：SF1001"));
		assertTrue(Host.text(trace).contains("派送中，快递员电话 95338\n2016-06-09 08:00:00\n杭州转运中心 已发出"));
		// On order 8, cancelorder confirms receipt. After the dialog, shipping_status becomes 2
		// and the list drops to 2 rows.
		Host.click(detail, R.id.cancelorder);
		confirm();
		assertTrue(detail.isFinishing());
		assertEquals("2", order("8").get("shipping_status").getAsString());
		restart(list);
		assertEquals(2, rows(list, R.id.tbhList));
		// Reopens order 8's detail by hand to see the received state: the button reads 已收货 on
		// gray, and the after-sale entry shows.
		android.content.Intent in = new android.content.Intent(list, PaidInfoActivity.class)
				.putExtra("orderId", "8").putExtra("endTime", "null").putExtra("surplus", "0");
		Activity received = Host.launch(in);
		android.widget.Button b = (android.widget.Button) received.findViewById(R.id.cancelorder);
		assertEquals("已收货", b.getText().toString());
		assertEquals(received.getResources().getColor(R.color.gray),
				((android.graphics.drawable.ColorDrawable) b.getBackground()).getColor());
		assertEquals(View.VISIBLE, received.findViewById(R.id.uc_paidinfo_sales).getVisibility());

		detail = open(list, R.id.tbhList, 1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.uc_paidinfo_sales).getVisibility());
		Host.click(detail, R.id.uc_paidinfo_sales);
		Activity ret = Host.next();
		assertTrue(ret instanceof AfReturnActivity);
		assertTrue(Host.text(ret).contains("异步控制卡（标准款） ×1\n退款"));
		Host.click(ret, R.id.uc_afreturn_btn);
		// An empty reason is refused with a toast; with a reason filled in, the request is sent
		// and the screen closes.
		assertEquals("请填写售后原因", Host.toast());
		((EditText) ret.findViewById(R.id.uc_afreturn_content)).setText("不要了");
		Host.click(ret, R.id.uc_afreturn_btn);
		assertEquals("售后申请已提交，请等待客服处理", Host.toast());
		assertTrue(ret.isFinishing());
		// an older record whose goods are gone has no picture, also in a row that showed one
		Host.server().store.insert("returns", "return_id", Api.obj("uid", "1", "order_id", "10", "goods_id", "99",
				"goods_name", "已下架商品", "goods_number", "1", "return_type", "1", "return_content", "坏了",
				"time", "2016-06-11 10:00:00", "return_status", "1", "return_sn", "2016061000010-9"));
		Activity cs = Host.launch(CustomerserviceActivity.class);
		assertTrue(Host.text(cs).contains("异步控制卡（标准款）"));
		assertTrue(Host.text(cs).contains("退款处理中\n退款：不要了"));
		ListView returns = (ListView) cs.findViewById(R.id.uc_csList);
		// Row 0's thumbnail is loaded after idling and is not the launcher icon. When that view is
		// reused for row 1, it must end up as a BitmapDrawable with no bitmap.
		View record = returns.getAdapter().getView(0, null, returns);
		Host.idle();
		ImageView thumb = (ImageView) record.findViewById(R.id.uc_returngoods_iv);
		assertNotEquals(R.drawable.ic_launcher, shadowOf(thumb.getDrawable()).getCreatedFromResId());
		returns.getAdapter().getView(1, record, returns);
		assertNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
	}

	@Test
	public void lackRecordsPageByTenAndRefresh() throws Exception {
		MyLack_record a = (MyLack_record) purchase("buyer", R.id.mybuy_rl3);
		assertEquals(10, rows(a, R.id.mylack_recordList));
		a.onLoad();
		Host.idle();
		ListView lv = (ListView) a.findViewById(R.id.mylack_recordList);
		assertEquals(12, rows(a, R.id.mylack_recordList));
		// Items 11 and 9 show that both dispose states map to their texts.
		assertEquals("未处理", ((com.ht.xiaoshile.page.Bean.MyLack_recordBean) lv.getAdapter().getItem(11)).is_dispose);
		assertEquals("已处理", ((com.ht.xiaoshile.page.Bean.MyLack_recordBean) lv.getAdapter().getItem(9)).is_dispose);
		// Reads the RefreshableView's private mListener by reflection and calls onRefresh on a
		// second thread. The thread is joined, and the looper is then idled so its result reaches
		// the list.
		Field f = RefreshableView.class.getDeclaredField("mListener");
		f.setAccessible(true);
		Thread t = new Thread(() -> {
			try {
				((RefreshableView.PullToRefreshListener) f.get(a.findViewById(R.id.mylack_recordSV))).onRefresh();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		t.start();
		t.join();
		Host.idle();
		// The refresh brings the list back to the first 10 records.
		assertEquals(10, rows(a, R.id.mylack_recordList));
		lv.performItemClick(null, 0, 0);
		// A lack record row opens ClassificationGoodsCart.
		assertEquals(ClassificationGoodsCart.class.getName(), Host.nextIntent().getComponent().getClassName());
		assertTrue(Host.text(Host.launch(OutofstockActivity.class)).contains("缺货登记"));
		assertTrue(Host.text(Host.launch(WarrantyActivity.class)).contains("我的保修单"));
	}
}
