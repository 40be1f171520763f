/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): Alipay is an outside service. This
 * billing stand-in never takes money: pay() answers resultStatus 4000 (not paid) unless test code
 * sets resultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer every payment gets; only test code may set it to "9000" (paid). */
	public static String resultStatus = "4000";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "订单支付失败")
				+ "};result={}";
	}
}
