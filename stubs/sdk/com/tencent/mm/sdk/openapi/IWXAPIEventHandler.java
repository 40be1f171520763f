/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): receives the answer of a payment. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
