/*
 * Starts the app from the launcher and checks that the tab host and home page come up and that the
 * tab radio buttons switch tabs.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.Myapplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherReachesTheTabsAndTheHomePage() {
		Activity home = Host.start();
		assertTrue(Host.main instanceof MainActivity);
		assertTrue(home instanceof HomePageActivity);
		// First is false once the launcher has run.
		assertFalse(Myapplication.First);
		Myapplication myapp = (Myapplication) home.getApplication();
		TabHost tabs = myapp.getOnlyTabHost();

		// a radio button selects its tab
		Host.main.findViewById(R.id.rb3).performClick();
		assertEquals(2, tabs.getCurrentTab());
		assertTrue(Host.current() instanceof ShoppingCartActivity);
		// Checking the first radio button from code switches back to tab 0.
		myapp.getRb1().setChecked(true);
		assertEquals(0, tabs.getCurrentTab());
	}
}
