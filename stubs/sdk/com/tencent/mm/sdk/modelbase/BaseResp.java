/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): the answer of a request, only the members the app calls. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 = paid; -1 = failed; -2 = cancelled. */
	public int errCode;
}
