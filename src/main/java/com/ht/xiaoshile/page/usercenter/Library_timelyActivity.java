/*
 * Shows real-time stock. It sets the library_list layout and passes this screen to
 * Library_listActivity.library with action library_timely and kind 5.
 */
package com.ht.xiaoshile.page.usercenter;

import android.os.Bundle;
import android.view.Window;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

/**
 * 实时库存
 */
public class Library_timelyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.library_list);
		AppClose.getInstance().addActivity(this);
		Library_listActivity.library(this, "实时库存", "library_timely", 5);
	}
}
