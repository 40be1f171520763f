/*
 * Shows the uc_outofstock layout; onCreate only sets that content view after the base setup.
 */
package com.ht.xiaoshile.page.usercenter;

import android.os.Bundle;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.BaseActivity;

public class OutofstockActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_outofstock);
	}

}
