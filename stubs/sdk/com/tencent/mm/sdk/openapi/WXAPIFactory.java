/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat Pay is an outside service. This billing
 * stand-in never takes money: every payment is answered unpaid (errCode -1) unless test code sets
 * errCode.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** The answer every payment gets; only test code may set it to 0 (paid). */
	public static int errCode = -1;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = errCode;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
