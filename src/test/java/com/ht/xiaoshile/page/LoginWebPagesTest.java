/*
 * Checks the pages that login and the other tabs show in WebViews: the agreement and about us
 * assets, the article lists, the message centre and topic pages. loaded reads the last URL a
 * WebView was told to load, and get fetches that URL so the page text can be matched against the
 * server's records. The topic test calls the page's WebViewClient directly with htdz: links, as a
 * tap in the page would. This covers opening goods, logging in and claiming a coupon once.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ht.xiaoshile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Host;

/** The pages the login area shows in WebViews: agreement, about us, articles, messages, topics. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebPagesTest {

	static String loaded(Activity a, int webView) {
		// Reads the last URL given to the WebView's shadow, not a page the view rendered.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	static String read(InputStream in) throws Exception {
		// The stream is closed even when reading fails.
		try (InputStream i = in) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String get(String url) throws Exception {
		// Fetches the page over URL.openStream and decodes it as UTF-8.
		return read(new URL(url).openStream());
	}

	@Test
	public void agreementAndAboutUsShowTheirAssets() throws Exception {
		Host.start();
		Host.click(LoginJobsTest.openLogin(), R.id.uc_freeregistration);
		Host.click(Host.next(), R.id.uc_registerlink);
		Activity agreement = Host.next();
		assertEquals("file:///android_asset/user_agreement.html", loaded(agreement, R.id.uc_agreementWV));
		assertTrue(read(agreement.getAssets().open("user_agreement.html")).contains("用户协议"));

		Host.click(Host.tab(4), R.id.rltext11_user);
		Activity about = Host.next();
		assertTrue(about instanceof HomePageActivity_Aboutus);
		assertEquals("file:///android_asset/Aboutus.html", loaded(about, R.id.aboutusWeb));
		assertTrue(read(about.getAssets().open("Aboutus.html")).contains("关于我们"));
	}

	@Test
	public void moreInformationRowsAndMessageCentreOpenTheirPages() throws Exception {
		Host.start();
		Activity more = Host.tab(3);
		int[] rows = { R.id.moreinfo1, R.id.moreinfo2, R.id.moreinfo3, R.id.moreinfo4, R.id.moreinfo5,
				R.id.moreinfo6, R.id.moreinfo7, R.id.moreinfo8, R.id.moreinfo9 };
		// Rows 0 to 8 open article lists 18 to 26, each titled 资讯/服务.
		for (int i = 0; i < 9; i++) {
			Host.click(more, rows[i]);
			UserWeb web = (UserWeb) Host.next();
			assertEquals("资讯/服务", ((TextView) web.findViewById(R.id.userwebtitle)).getText().toString());
			String url = loaded(web, R.id.myWebView);
			assertTrue(url, url.endsWith("c=article&a=art_list&id=" + (18 + i)));
			// Each page must contain the name the server holds for its article category.
			String catName = Host.server().store.find("article_cats", "cat_id", "" + (18 + i)).get("cat_name").getAsString();
			assertTrue(get(url).contains(catName));
		}

		LoginJobsTest.login(LoginJobsTest.openLogin(), "buyer", "123456");
		Host.click(Host.tab(0), R.id.title_search2);
		UserWeb msg = (UserWeb) Host.next();
		assertEquals("消息中心", ((TextView) msg.findViewById(R.id.userwebtitle)).getText().toString());
		String page = get(loaded(msg, R.id.myWebView));
		assertTrue(page.contains("订单发货通知"));
		// The buyer's message centre lists one notice title and not the other.
		assertFalse(page.contains("新订单提醒"));
	}

	@Test
	public void topicPageLinksOpenGoodsLoginAndClaimACouponOnce() throws Exception {
		Host.start();
		ViewGroup slides = (ViewGroup) Host.tab(0).findViewById(R.id.advertisement_flipper);
		slides.getChildAt(0).performClick();
		// The slide's screen is kept so its back button can be checked at the end.
		ThemeWeb slide = (ThemeWeb) Host.next(), theme = slide;
		WebView w = (WebView) theme.findViewById(R.id.mythemeWebView);
		WebViewClient client = shadowOf(w).getWebViewClient();
		String page = get(loaded(theme, R.id.mythemeWebView));
		// A guest's topic page has a goods link and a login link.
		assertTrue(page.contains("href=\"htdz:1\"") && page.contains("href=\"htdz:0/login\""));

		// htdz:1 opens goods 1.
		client.shouldOverrideUrlLoading(w, "htdz:1");
		Intent goods = Host.nextIntent();
		assertEquals(ClassificationGoodsCart.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("id"));
		// A guest who claims a coupon is asked to log in first.
		client.shouldOverrideUrlLoading(w, "htdz:1/2");
		Host.idle();
		assertEquals("请先登录", Host.toast());

		client.shouldOverrideUrlLoading(w, "htdz:0/login");
		LoginActivity login = (LoginActivity) Host.next();
		LoginJobsTest.login(login, "buyer", "123456");
		Intent next = Host.nextIntent();
		// After logging in from the topic page, the topic is opened again with uid=1.
		assertTrue(next.getStringExtra("webIdT").endsWith("c=topic&id=3&uid=1"));
		theme = Host.launch(next);
		w = (WebView) theme.findViewById(R.id.mythemeWebView);
		// The logged-in topic page no longer has the login link.
		assertFalse(get(loaded(theme, R.id.mythemeWebView)).contains("htdz:0/login"));
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "htdz:1/2");
		Host.idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The first claim shows a dialog naming the coupon; a second claim is refused with a
		// toast.
		assertEquals("领取成功：满500减60", shadowOf(d).getMessage().toString());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "htdz:1/2");
		Host.idle();
		assertEquals("您已领取过该抵用券", Host.toast());

		// the slide's page goes back to the home tab
		Host.tab(3);
		// Tab 3 is selected first so that the return to tab 0 is observable.
		Host.click(slide, R.id.themewebbtn);
		assertTrue(slide.isFinishing());
		assertEquals(0, Host.main.getTabHost().getCurrentTab());
		// The back button leaves sx empty in the User preferences.
		assertEquals("", slide.getSharedPreferences("User", 0).getString("sx", ""));
	}
}
