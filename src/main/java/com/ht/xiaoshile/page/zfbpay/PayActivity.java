/*
 * Pays an order through the Alipay SDK. onCreate shows the order number and amount read from the
 * inherited preferences sp. The pay button builds an order string and runs PayTask.pay on
 * MyThreadPool, since that call blocks until the payment flow ends. The result string comes back
 * through mHandler, which updates the screen.
 */
package com.ht.xiaoshile.page.zfbpay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

/**
 * 支付宝支付：付"User" wxsn 的订单，金额 wxp，经支付宝 SDK，显示它的答复。
 */
@SuppressLint("HandlerLeak")
public class PayActivity extends BaseActivity {

	private TextView payTitle, payOrderSn, payPrice, payResult;
	private Button payBtn;
	private ImageButton paybackbtn;
	String wxsn, wxp;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. Only the resultStatus 9000 marker counts as paid; any other result leaves the button
	 * enabled for another try.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (result.contains("resultStatus={9000}")) {
				payResult.setText("支付成功");
				payBtn.setEnabled(false);
			} else {
				payResult.setText("支付未完成，订单未付款");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_order);
		AppClose.getInstance().addActivity(this);
		wxsn = sp.getString("wxsn", "");
		// With no saved amount, the screen shows ￥0.00元.
		wxp = sp.getString("wxp", "0.00");
		payTitle = (TextView) findViewById(R.id.payTitle);
		payOrderSn = (TextView) findViewById(R.id.payOrderSn);
		payPrice = (TextView) findViewById(R.id.payPrice);
		payResult = (TextView) findViewById(R.id.payResult);
		payBtn = (Button) findViewById(R.id.payBtn);
		paybackbtn = (ImageButton) findViewById(R.id.paybackbtn);
		payTitle.setText("支付宝支付");
		payOrderSn.setText(wxsn);
		payPrice.setText("￥" + wxp + "元");
		paybackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For wxsn A1 and wxp 9.90 this gives
				// out_trade_no="A1"&subject="订单A1"&total_fee="9.90".
				final String orderInfo = "out_trade_no=\"" + wxsn + "\"&subject=\"订单" + wxsn
						+ "\"&total_fee=\"" + wxp + "\"";
				MyThreadPool.submit(new Runnable() {
					@Override
					public void run() {
						String result = new PayTask(PayActivity.this).pay(orderInfo, true);
						Message msg = new Message();
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				});
			}
		});
	}
}
