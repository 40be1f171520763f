/*
 * Exercises the user-centre tab from launch, first logged out and then as buyer, staff and
 * merchant. The ucl1 panel shows only for a guest, and each row and quick tile either opens its
 * own screen, sends a guest to LoginActivity or only toasts a refusal. Three helpers do the
 * walking: login starts the program and signs in, opened clicks a view and returns the class of
 * the started intent, and tile clicks a quick-grid cell. The order and merchant tests reuse login.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.usercenter.AccountsManagement;
import com.ht.xiaoshile.page.usercenter.AddressActivity;
import com.ht.xiaoshile.page.usercenter.CouponsActivity;
import com.ht.xiaoshile.page.usercenter.CustomerserviceActivity;
import com.ht.xiaoshile.page.usercenter.PersonalActivity;
import com.ht.xiaoshile.page.usercenter.User_goodManage;
import com.ht.xiaoshile.page.usercenter.User_meterManage;
import com.ht.xiaoshile.shop.MyBuyGoods;
import com.ht.xiaoshile.shop.ShopOrder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The user-centre tab ("我的"): its panels, rows, quick tiles and logout, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class UcUserCenterTest {

	/** Starts the program and logs in through the user centre; returns the user-centre page. */
	public static Activity login(String name) {
		// Host.start is called again on every login. This is how eachTileKeepsItsGate moves from
		// buyer to staff to merchant within one test.
		Host.start();
		LoginJobsTest.login(LoginJobsTest.openLogin(), name, "123456");
		// The user centre is tab 4 of the main tab host.
		return Host.tab(4);
	}

	static String opened(Activity a, int id) {
		Host.click(a, id);
		// The component is read without a null check, so the click must start an explicit activity
		// or this throws a NullPointerException.
		Intent in = Host.nextIntent();
		return in.getComponent().getClassName();
	}

	/**
	 * Clicks the cell at position i, with id i, then idles the looper before reading the started
	 * intent. The result is null when the tile only shows a toast.
	 */
	static Intent tile(Activity uc, int i) {
		((GridView) uc.findViewById(R.id.uc_quickGridView)).performItemClick(null, i, i);
		Host.idle();
		return Host.nextIntent();
	}

	@Test
	public void loggedOutEveryRowAndTileAsksForLoginButAboutUs() {
		Host.start();
		Activity uc = Host.tab(4);
		// Logged out, the login/register panel ucl1 shows and ucl2 is hidden.
		assertEquals(View.VISIBLE, uc.findViewById(R.id.ucl1).getVisibility());
		assertEquals(View.GONE, uc.findViewById(R.id.ucl2).getVisibility());
		assertTrue(Host.text(uc).contains("登录\n注册"));
		assertEquals(RegisteredActivity.class.getName(), opened(uc, R.id.registered));
		Host.click(uc, R.id.registeredbtn);
		Intent in = Host.nextIntent();
		assertEquals(FindPsdForSMS.class.getName(), in.getComponent().getClassName());
		// The guest's registeredbtn reaches FindPsdForSMS with from=findconfirm. Once logged in,
		// rltext8_user reaches the same screen with a different from value.
		assertEquals("findconfirm", in.getStringExtra("from"));
		// Every listed row and all six tiles send a guest to LoginActivity. Only rltext11_user,
		// checked last, opens its own page.
		for (int id : new int[] {R.id.loginbtn, R.id.userMoney, R.id.rltext4_user, R.id.rltext5_user,
				R.id.rltext6_user, R.id.rltext7_user, R.id.rltext8_user, R.id.rltext9_user, R.id.rltext10_user}) {
			assertEquals(LoginActivity.class.getName(), opened(uc, id));
		}
		for (int i = 0; i < 6; i++) {
			assertEquals(LoginActivity.class.getName(), tile(uc, i).getComponent().getClassName());
		}
		assertEquals(HomePageActivity_Aboutus.class.getName(), opened(uc, R.id.rltext11_user));
	}

	@Test
	public void loggedInShowsNameAndRankAndEachRowOpensItsScreen() {
		Activity uc = login("buyer");
		assertEquals(View.GONE, uc.findViewById(R.id.ucl1).getVisibility());
		assertTrue(Host.text(uc).contains("buyer\n普通会员\n退出登录"));

		Host.click(uc, R.id.userMoney);
		Activity money = Host.next();
		assertTrue(money instanceof AccountsManagement);
		assertTrue(Host.text(money).contains("￥500.00元"));
		assertTrue(Host.text(money).contains("账户充值\n2016-05-01 09:00:00\n充值\n+600.00"));
		Host.click(uc, R.id.rltext4_user);
		Activity coupons = Host.next();
		assertTrue(coupons instanceof CouponsActivity);
		assertTrue(Host.text(coupons).contains("满100减10\n满100.00可用\n有效期至：2030-12-31\n￥10.00元\n未使用"));
		Host.click(uc, R.id.rltext5_user);
		Intent in = Host.nextIntent();
		assertEquals(UserWeb.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getStringExtra("webId").endsWith("index.php?c=u&a=mycollection&uid=1"));
		assertEquals("我的收藏", in.getStringExtra("title"));
		// Marks address 1 invalid in the stub store before the address book loads, so that row 0
		// must show the invalid mark.
		Host.server().store.find("addresses", "address_id", "1").addProperty("is_invalid", "1");
		Host.click(uc, R.id.rltext6_user);
		Activity book = Host.next();
		assertTrue(book instanceof AddressActivity);
		assertTrue(Host.text(book).contains("文三路100号3幢201"));
		// the invalid mark of the first address does not stay on a reused row of a valid one
		ListView adr = (ListView) book.findViewById(R.id.ucAddressList);
		// Row 0 is built with no recycled view, so that its View can be handed back as the
		// recycled view for row 1.
		View invalid = adr.getAdapter().getView(0, null, adr);
		assertEquals(View.VISIBLE, invalid.findViewById(R.id.is_invalid).getVisibility());
		assertEquals(View.GONE, adr.getAdapter().getView(1, invalid, adr).findViewById(R.id.is_invalid).getVisibility());
		assertEquals(PersonalActivity.class.getName(), opened(uc, R.id.rltext7_user));
		Host.click(uc, R.id.rltext8_user);
		in = Host.nextIntent();
		assertEquals(FindPsdForSMS.class.getName(), in.getComponent().getClassName());
		assertEquals("UserCenterActivity_Login", in.getStringExtra("from"));
		Host.click(uc, R.id.rltext9_user);
		in = Host.nextIntent();
		assertEquals(UserWeb.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getStringExtra("webId").endsWith("index.php?c=u&a=msg_list&uid=1"));
		assertEquals("消息中心", in.getStringExtra("title"));
		Host.click(uc, R.id.rltext10_user);
		Activity cs = Host.next();
		assertTrue(cs instanceof CustomerserviceActivity);
		assertTrue(Host.text(cs).contains("暂无售后记录"));
		Host.click(uc, R.id.rltext11_user);
		assertTrue(Host.next() instanceof HomePageActivity_Aboutus);
	}

	@Test
	public void eachTileKeepsItsGate() {
		Activity uc = login("buyer");
		// For buyer, tiles 0, 3 and 4 open screens. Tiles 1, 2 and 5 start nothing, so tile
		// returns null, and each leaves its own refusal toast.
		assertEquals(User_goodManage.class.getName(), tile(uc, 0).getComponent().getClassName());
		assertEquals(null, tile(uc, 1));
		assertEquals("您还不是入驻商！", Host.toast());
		assertEquals(null, tile(uc, 2));
		assertEquals("无操作权限", Host.toast());
		assertEquals(MyBuyGoods.class.getName(), tile(uc, 3).getComponent().getClassName());
		assertEquals(User_meterManage.class.getName(), tile(uc, 4).getComponent().getClassName());
		assertEquals(null, tile(uc, 5));
		assertEquals("无权限进入,请联系客服", Host.toast());

		// Staff is refused tiles 0 and 3, the very tiles buyer could open.
		uc = login("staff");
		assertEquals(null, tile(uc, 0));
		assertEquals("商品管理无权限操作", Host.toast());
		assertEquals(null, tile(uc, 3));
		assertEquals("采购管理无权限操作", Host.toast());

		// Only merchant gets tile 1, which opens ShopOrder2.
		uc = login("merchant");
		assertEquals(ShopOrder2.class.getName(), tile(uc, 1).getComponent().getClassName());
	}

	@Test
	public void logoutGoesHomeHidesTheBadgeAndShowsTheLoginPanelAgain() {
		Activity uc = login("buyer");
		Myapplication myapp = (Myapplication) uc.getApplication();
		// Shows the tab badge first, so that the logout can be seen hiding it.
		myapp.getTabmsg().setVisibility(View.VISIBLE);
		Host.click(uc, R.id.uc_quitlogin);
		assertEquals(0, Host.main.getTabHost().getCurrentTab());
		assertEquals(View.GONE, myapp.getTabmsg().getVisibility());
		// Logout leaves user_id as "0". The default passed here is also "0", so the check also
		// holds if the key was removed.
		assertEquals("0", uc.getSharedPreferences("User", 0).getString("user_id", "0"));
		// The tab is fetched again after the logout, and then a row once more sends the user to
		// login.
		uc = Host.tab(4);
		assertEquals(View.VISIBLE, uc.findViewById(R.id.ucl1).getVisibility());
		assertEquals(LoginActivity.class.getName(), opened(uc, R.id.rltext4_user));
	}

	@Test
	public void profileRefusesAWrongMobileAndSavesARightOne() {
		Activity uc = login("buyer");
		Host.click(uc, R.id.rltext7_user);
		Activity p = Host.next();
		assertEquals("13800000001", ((EditText) p.findViewById(R.id.uc_personalET3)).getText().toString());
		assertEquals("buyer@example.com", ((EditText) p.findViewById(R.id.uc_personalET1)).getText().toString());
		((EditText) p.findViewById(R.id.uc_personalET3)).setText("1380000");
		Host.click(p, R.id.uc_personalBtn);
		assertEquals("请正确输入手机号码", Host.toast());
		((EditText) p.findViewById(R.id.uc_personalET3)).setText("13900000009");
		Host.click(p, R.id.uc_personalBtn);
		assertEquals("资料修改成功", Host.toast());
		assertTrue(p.isFinishing());
		assertEquals("13900000009", Host.server().store.find("users", "user_id", "1").get("mobile_phone").getAsString());
	}
}
