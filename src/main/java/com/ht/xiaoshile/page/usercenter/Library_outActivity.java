/*
 * Shows outbound delivery records. It sets the library_list layout and passes this screen to
 * Library_listActivity.library with action library_out and kind 3.
 */
package com.ht.xiaoshile.page.usercenter;

import android.os.Bundle;
import android.view.Window;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

/**
 * 出库记录（发货单）
 */
public class Library_outActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.library_list);
		AppClose.getInstance().addActivity(this);
		Library_listActivity.library(this, "出库管理", "library_out", 3);
	}
}
