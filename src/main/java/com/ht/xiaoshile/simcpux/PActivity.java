/*
 * Pays an order through the WeChat SDK. onCreate creates and registers the IWXAPI with wx_app_id
 * and shows the order number and amount from the inherited preferences sp. The pay button sends a
 * PayReq whose prepayId is wxsn. The SDK's reply reaches onResp, which this activity handles as
 * the IWXAPIEventHandler passed along with the request.
 */
package com.ht.xiaoshile.simcpux;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：付"User" wxsn 的订单，金额 wxp，经微信支付 SDK，显示它的答复。
 */
public class PActivity extends BaseActivity implements IWXAPIEventHandler {

	private TextView payTitle, payOrderSn, payPrice, payResult;
	private Button payBtn;
	private ImageButton paybackbtn;
	private IWXAPI api;
	String wxsn, wxp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_order);
		AppClose.getInstance().addActivity(this);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		api.registerApp(getString(R.string.wx_app_id));
		wxsn = sp.getString("wxsn", "");
		// With no saved amount, the screen shows ￥0.00元.
		wxp = sp.getString("wxp", "0.00");
		payTitle = (TextView) findViewById(R.id.payTitle);
		payOrderSn = (TextView) findViewById(R.id.payOrderSn);
		payPrice = (TextView) findViewById(R.id.payPrice);
		payResult = (TextView) findViewById(R.id.payResult);
		payBtn = (Button) findViewById(R.id.payBtn);
		paybackbtn = (ImageButton) findViewById(R.id.paybackbtn);
		payTitle.setText("微信支付");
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
				PayReq req = new PayReq();
				req.appId = getString(R.string.wx_app_id);
				req.prepayId = wxsn;
				// Both values come from the same clock. At 12345678 ms the nonce is "12345678" and
				// the timestamp, in whole seconds, is "12345".
				req.nonceStr = String.valueOf(System.currentTimeMillis());
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				req.packageValue = "Sign=WXPay";
				api.sendReq(req, PActivity.this);
			}
		});
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only errCode 0 counts as paid and disables the button. Any other code leaves it enabled
		// for another attempt.
		if (resp.errCode == 0) {
			payResult.setText("支付成功");
			payBtn.setEnabled(false);
		} else {
			payResult.setText("支付未完成，订单未付款");
		}
	}
}
