/*
 * Shows the bank transfer page. The order number and amount are read from the "User" preferences,
 * and the back button closes the page. Registering with AppClose lets exit() close the page too.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ht.xiaoshile.R;

/**
 * 银行支付信息：转账的收款账户，以及要付的订单号（"User" wxsn）和金额（wxp）。
 */
public class BankInfoActivity extends BaseActivity {

	private TextView bankOrderSn, bankPrice;
	private ImageButton bankbackbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bankinfo);
		AppClose.getInstance().addActivity(this);
		bankOrderSn = (TextView) findViewById(R.id.bankOrderSn);
		bankPrice = (TextView) findViewById(R.id.bankPrice);
		bankbackbtn = (ImageButton) findViewById(R.id.bankbackbtn);
		// A missing order number shows an empty label.
		bankOrderSn.setText(sp.getString("wxsn", ""));
		// A missing amount falls back to "0.00", so the label reads ￥0.00元.
		bankPrice.setText("￥" + sp.getString("wxp", "0.00") + "元");
		bankbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
