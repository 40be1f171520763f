package com.ht.xiaoshile.httpdate;

import android.app.Activity;

/**
 * Base of the tab pages ShoppingCartActivity and UserCenterActivity. It does not finish on the
 * "ExitApp" broadcast (the tab pages send it themselves).
 */
public class WholeActivity extends Activity {

	// The tab pages show no loading dialog: nothing to close.
	public static void dismiss() {
	}
}
