/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): a payment request, only the members the app calls. */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
}
