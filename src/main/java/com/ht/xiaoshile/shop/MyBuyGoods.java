/*
 * Purchase-management menu with three rows, each opening one screen through a shared click
 * listener, and a back button that closes it.
 */
package com.ht.xiaoshile.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.usercenter.MyLack_record;
import com.ht.xiaoshile.page.usercenter.TobeharvestedActivity;
import com.ht.xiaoshile.page.usercenter.TobepaidActivity;

/**
 * 采购管理：待付款、待收货、缺货登记
 */
public class MyBuyGoods extends BaseActivity {

	private ImageButton mybuy_back;
	private RelativeLayout mybuy_rl1, mybuy_rl2, mybuy_rl3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_mybuygoods);
		AppClose.getInstance().addActivity(this);
		mybuy_back = (ImageButton) findViewById(R.id.mybuy_back);
		mybuy_rl1 = (RelativeLayout) findViewById(R.id.mybuy_rl1);
		mybuy_rl2 = (RelativeLayout) findViewById(R.id.mybuy_rl2);
		mybuy_rl3 = (RelativeLayout) findViewById(R.id.mybuy_rl3);
		// listener is a field initialised when the activity is constructed. It is therefore
		// already set here, even though it is declared below onCreate.
		mybuy_rl1.setOnClickListener(listener);
		mybuy_rl2.setOnClickListener(listener);
		mybuy_rl3.setOnClickListener(listener);
		mybuy_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each branch sets the target class, so startActivity always gets an explicit intent.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.mybuy_rl1:// 待付款
				intent.setClass(MyBuyGoods.this, TobepaidActivity.class);
				break;
			case R.id.mybuy_rl2:// 待收货
				intent.setClass(MyBuyGoods.this, TobeharvestedActivity.class);
				break;
			// Any id other than the first two rows lands here, so rl3 and any view later given
			// this listener open MyLack_record.
			default:// 缺货登记
				intent.setClass(MyBuyGoods.this, MyLack_record.class);
				break;
			}
			startActivity(intent);
		}
	};
}
