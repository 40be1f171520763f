/*
 * Menu screen for distribution management with three entries. A single shared click listener picks
 * the target activity from the clicked view's id: bills opens MyOrderActivity, orders opens
 * Distribution_order, and customers opens Distribution.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

/**
 * 分销管理：我的账单、分销订单、我的客户
 */
public class DistributionActivity extends BaseActivity {
	private ImageButton back;
	private RelativeLayout bills, orders, customers;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Only the three layouts registered in onCreate use this listener. Each click
			// therefore matches one case, and the intent gets a target class before startActivity.
			switch (v.getId()) {
			case R.id.distribution_bills:
				intent.setClass(DistributionActivity.this, MyOrderActivity.class);
				break;
			case R.id.distribution_orders:
				intent.setClass(DistributionActivity.this, Distribution_order.class);
				break;
			case R.id.distribution_customers:
				intent.setClass(DistributionActivity.this, Distribution.class);
				break;
			}
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distribution);
		AppClose.getInstance().addActivity(this);
		back = (ImageButton) findViewById(R.id.distribution_back);
		bills = (RelativeLayout) findViewById(R.id.distribution_bills);
		orders = (RelativeLayout) findViewById(R.id.distribution_orders);
		customers = (RelativeLayout) findViewById(R.id.distribution_customers);
		bills.setOnClickListener(listener);
		orders.setOnClickListener(listener);
		customers.setOnClickListener(listener);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
