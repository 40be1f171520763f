/*
 * Checks two ways of closing pages under Robolectric: calling exit on the AppClose singleton, and
 * sending the ExitApp broadcast. Each test opens a page over the started launcher, triggers the
 * close and idles the host. It then asserts that the page is finishing while the home screen or a
 * tab page stays open.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AppCloseTest {

	@Test
	public void exitClosesThePagesButNotTheHomeTab() {
		Activity home = Host.start();
		Activity page = Host.launch(UserAgreement.class);
		// Only the page is registered with AppClose; the home screen started by Host is left out.
		AppClose.getInstance().addActivity(page);

		AppClose.getInstance().exit();
		Host.idle();

		assertTrue(page.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void exitAppBroadcastClosesThePagesButNotTheTabPages() {
		Host.start();
		// Tab 3 must be the MoreInformation page, so the broadcast test checks that a tab page
		// survives.
		Activity info = Host.tab(3);
		assertTrue(info instanceof MoreInformation);
		Activity page = Host.launch(UserAgreement.class);

		page.sendBroadcast(new Intent("ExitApp"));
		Host.idle();

		assertTrue(page.isFinishing());
		assertFalse(info.isFinishing());
	}
}
