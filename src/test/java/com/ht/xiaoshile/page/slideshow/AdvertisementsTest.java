/*
 * Checks that a slide of the home page's advertisement board opens its topic page. Clicking the
 * flipper's first child must start ThemeWeb with a webIdT beginning with AddressData.URLheadInfo
 * and the topic path, and must store sx as "1" in the User preferences.
 */
package com.ht.xiaoshile.page.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.page.ThemeWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementsTest {

	@Test
	public void aSlideOpensItsTopicPage() {
		Activity home = Host.start();
		ViewGroup board = (ViewGroup) home.findViewById(R.id.llAdvertiseBoard);
		ViewFlipper flipper = (ViewFlipper) board.findViewById(R.id.advertisement_flipper);
		// Guards that slides were built; otherwise getChildAt(0) would return null.
		assertTrue(flipper.getChildCount() > 0);

		flipper.getChildAt(0).performClick();

		Intent in = Host.nextIntent();
		assertEquals(ThemeWeb.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getStringExtra("webIdT").startsWith(
				AddressData.URLheadInfo + "index.php?m=default&c=topic&id="));
		assertEquals("1", home.getSharedPreferences("User", Context.MODE_PRIVATE).getString("sx", ""));
	}
}
