/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): the API object, only the members the app calls. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the payment to WeChat; the answer comes to the handler. */
	boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
