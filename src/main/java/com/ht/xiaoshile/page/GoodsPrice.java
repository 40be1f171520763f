/*
 * Activity that only shows the goods_price layout and adds no logic to BaseActivity.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;

import com.ht.xiaoshile.R;

public class GoodsPrice extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_price);
		
	}
}
