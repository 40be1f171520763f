/*
 * Checks the home tab as a user meets it: slides, goods grids, news, the city picker, the slide
 * swipe, the message icon, the shortcut buttons and the page rebuilt for a customer. Every test
 * starts from Host.start, which returns the home activity. Some tests change the server's store or
 * the login before reading the page again. The static helpers are shared with the other page
 * tests. Login goes through LoginActivity with the fixed password, and next() reads the class of
 * the next started intent. Which buttons need login and which need staff rights is shown by
 * calling them first as a guest, then as buyer, then as staff.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.page.collarTask.CollarTaskIndexActivity;
import com.ht.xiaoshile.page.usercenter.Distribution;
import com.ht.xiaoshile.page.usercenter.DistributionActivity;
import com.ht.xiaoshile.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {

	/** Logs in through the login screen, as a user does. */
	static void login(String name) {
		// Opens a fresh login screen and fills it in, without going through the user centre tab.
		login(Host.launch(LoginActivity.class), name);
	}

	static void login(Activity login, String name) {
		// Uses the password 123456 for every name; LoginJobsTest shows buyer logging in with it.
		LoginJobsTest.login((LoginActivity) login, name, "123456");
	}

	static SharedPreferences prefs(String name) {
		// Reads the app's private preferences file of that name, as the screens store it.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static Class<?> next() {
		Intent i = Host.nextIntent();
		// Returns null when nothing was started, so a test can assert that a click opened no
		// screen.
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	@Test
	public void homeShowsSlidesGoodsAndNewsAndRefreshes() {
		Activity home = Host.start();
		LinearLayout slides = (LinearLayout) home.findViewById(R.id.llAdvertiseBoard);
		assertEquals(1, slides.getChildCount());
		assertEquals(12, ((GridView) home.findViewById(R.id.GridView01)).getAdapter().getCount());
		assertEquals(16, ((GridView) home.findViewById(R.id.GridView02)).getAdapter().getCount());
		assertEquals(6, ((ListView) home.findViewById(R.id.textInformation)).getAdapter().getCount());
		// A guest sees the login prompt in place of agent prices.
		assertTrue(Host.text(home).contains("代理价登录后查看"));
		assertTrue(Host.text(home).contains("夏季亮化工程选材指南"));

		((HomePageActivity) home).onRefresh();
		Host.idle();
		// After a refresh the slide board still holds one child, so reloading replaces its content
		// rather than adding to it.
		assertEquals(1, slides.getChildCount());
		assertEquals(12, ((GridView) home.findViewById(R.id.GridView01)).getAdapter().getCount());
	}

	@Test
	public void theChosenDistrictIsKeptAndThePageReloads() {
		Activity home = Host.start();
		// The city picker is the latest popup window the app opened while starting home.
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// the refused placeholder and the saved place: CityWheelTest
		Host.server().store.where("goods", "is_best", "1").get(0).addProperty("is_best", "0");
		((WheelView) v.findViewById(R.id.id_district)).setCurrentItem(3);
		v.findViewById(R.id.btn_confirm).performClick();
		Host.idle();
		assertEquals("滨江区", ((TextView) home.findViewById(R.id.titiletextView2)).getText().toString());
		assertEquals(1, ((LinearLayout) home.findViewById(R.id.llAdvertiseBoard)).getChildCount());
		// 12 best goods less the one changed above gives 11.
		assertEquals(11, ((GridView) home.findViewById(R.id.GridView01)).getAdapter().getCount());
	}

	@Test
	public void aSidewaysSwipeOnTheSlidesTurnsThemInsideTheScrollingPage() {
		Activity home = Host.start();
		ViewFlipper slides = (ViewFlipper) home.findViewById(R.id.advertisement_flipper);
		int shown = slides.getDisplayedChild();
		int[] at = new int[2];
		slides.getLocationInWindow(at);
		// rightwards and a little upwards, as a thumb swipes
		float[][] path = { { 60, 80 }, { 100, 70 }, { 160, 60 }, { 220, 55 } };
		// Event times start now and are spaced 20 ms apart, as a real gesture is.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < path.length; i++) {
			// The first point is DOWN, the last is UP and those between are MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			home.getWindow().getDecorView().dispatchTouchEvent(
					MotionEvent.obtain(t, t + 20 * i, action, at[0] + path[i][0], at[1] + path[i][1], 0));
		}
		// A rightward swipe shows the previous slide; with 3 slides and slide 0 shown, (0 + 3 - 1)
		// % 3 = 2.
		assertEquals((shown + slides.getChildCount() - 1) % slides.getChildCount(), slides.getDisplayedChild());
	}

	@Test
	public void moreAndNewsOpenTheirPages() throws Exception {
		Activity home = Host.start();
		Host.click(home, R.id.hpTim2);
		Activity more = Host.next();
		assertTrue(more instanceof HpMoreActivity);
		assertTrue(Host.text(more).startsWith("新品推荐"));
		assertEquals(16, ((GridView) more.findViewById(R.id.hpmGridView)).getAdapter().getCount());
		// a category's 更多 sends its goods link instead of the list
		more = Host.launch(new Intent(home, HpMoreActivity.class).putExtra("typet", "灯箱")
				.putExtra("tyuid", "0").putExtra("tyurl", AddressData.URLhead + "index.php?c=index&a=get_goods&cat_id=684&cityid=1255&uid=0&identity=0"));
		// The category link yields 4 goods, not the 16 of the new goods list.
		assertEquals(4, ((GridView) more.findViewById(R.id.hpmGridView)).getAdapter().getCount());

		ListView news = (ListView) home.findViewById(R.id.textInformation);
		news.performItemClick(null, 0, 0);
		Activity article = Host.next();
		assertTrue(article instanceof ConsultingTo);
		String text = Host.text(article);
		assertTrue(text, text.contains("新品：超薄拉布灯箱上市"));

		// the news 更多: the article index
		Host.click(home, R.id.hpTiminfo);
		assertTrue(LoginWebPagesTest.get(LoginWebPagesTest.loaded(Host.next(), R.id.myWebView)).contains("行业资讯"));
	}

	@Test
	public void theMessageIconAsksAGuestToLogIn() {
		Activity home = Host.start();
		Host.click(home, R.id.title_search2);
		// A guest's message icon opens login instead of the message centre.
		assertEquals(LoginActivity.class, next());
		login("buyer");
		// The intent started after logging in is taken here so the check below reads only the
		// click's own intent.
		Host.nextIntent();
		Host.click(home, R.id.title_search2);
		Intent in = Host.nextIntent();
		assertEquals(UserWeb.class, shadowOf(in).getIntentClass());
		assertEquals("消息中心", in.getStringExtra("title"));
		assertTrue(in.getStringExtra("webId").endsWith("c=u&a=msg_list&uid=1"));
	}

	@Test
	public void aLoggedInUserAppliesForAgencyFromTheGoodsGrid() {
		Activity home = Host.start();
		GridView grid = (GridView) home.findViewById(R.id.GridView01);
		// The cell is built while still a guest and rebound after login, so its agency button must
		// show on rebinding.
		View cell = grid.getAdapter().getView(0, null, grid);
		login("buyer");
		cell = grid.getAdapter().getView(0, cell, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.shop_dl).getVisibility());
		cell.findViewById(R.id.shop_dl).performClick();
		Host.idle();
		assertEquals("代理申请已提交，请等待审核", Host.toast());
	}

	@Test
	public void searchAndShortcutsShowTheCategoryTab() {
		Activity home = Host.start();
		Host.click(home, R.id.hpil5);
		Activity cat = Host.current();
		// The shortcut switches to tab 1, and the category screen shows that category's title and
		// goods.
		assertEquals(1, Host.main.getTabHost().getCurrentTab());
		assertEquals("开关电源", ((TextView) cat.findViewById(R.id.classTitle)).getText().toString());
		assertTrue(Host.text(cat).contains("防雨电源"));
		Host.tab(0);
		Host.click(home, R.id.title_search);
		assertEquals(1, Host.main.getTabHost().getCurrentTab());
	}

	@Test
	public void theHomeButtonsOpenTheirScreens() {
		Activity home = Host.start();
		Host.click(home, R.id.bt1);
		// bt1 opens the shop street even for a guest.
		assertEquals(ShopStreetActivity.class, next());
		// For a guest each of these four opens login.
		for (int id : new int[] { R.id.bt2, R.id.bt3, R.id.bt4, R.id.homeImg1 }) {
			Host.click(home, id);
			assertEquals(LoginActivity.class, next());
		}
		Host.click(home, R.id.homeImg2);
		Intent in = Host.nextIntent();
		assertEquals(Distribution.class, shadowOf(in).getIntentClass());
		assertEquals("hpImg2", in.getStringExtra("distitle"));
		// a guest has no customers
		Activity dist = Host.launch(in);
		// The distribution list has no rows for a guest.
		assertEquals(0, ((ListView) dist.findViewById(R.id.distCustomer_list)).getAdapter().getCount());

		login("buyer");
		Host.nextIntent();
		Host.click(home, R.id.bt2);
		assertEquals(UsedByGoods.class, next());
		Host.click(home, R.id.bt3);
		// A buyer lacks the rights for bt3: a toast shows and no screen opens, while staff reaches
		// DistributionActivity below.
		assertEquals("无操作权限", Host.toast());
		assertEquals(null, next());
		Host.click(home, R.id.bt4);
		assertEquals(CollarTaskIndexActivity.class, next());
		Host.click(home, R.id.homeImg1);
		assertEquals(CollarTaskIndexActivity.class, next());

		login("staff");
		Host.nextIntent();
		Host.click(home, R.id.bt3);
		assertEquals(DistributionActivity.class, next());
	}

	@Test
	public void thePageRebuiltForTheCustomerBoughtForFillsItsListsAndTaps() {
		Activity home = Host.start();
		login("staff");
		Host.nextIntent();
		Host.click(home, R.id.homeImg2);
		ListView customers = (ListView) Host.next().findViewById(R.id.distCustomer_list);
		// Buying for the first customer switches the app to that customer and returns to home.
		customers.getAdapter().getView(0, null, customers).findViewById(R.id.distCustomer_item_buy).performClick();
		// back on the home tab, the page is inflated again for the customer
		CheckoutJobsTest.backTo(home);
		Host.idle();
		// The rebuilt page has the same counts as for a guest, and its news item and news 更多 are
		// wired again.
		assertEquals(12, ((GridView) home.findViewById(R.id.GridView01)).getAdapter().getCount());
		assertEquals(16, ((GridView) home.findViewById(R.id.GridView02)).getAdapter().getCount());
		ListView news = (ListView) home.findViewById(R.id.textInformation);
		assertEquals(6, news.getAdapter().getCount());
		news.performItemClick(null, 0, 0);
		assertEquals(ConsultingTo.class, next());
		Host.click(home, R.id.hpTiminfo);
		assertEquals(UserWeb.class, next());
	}
}
