package com.ht.xiaoshile.httpdate;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

/**
 * Update check after the server's store-review flag (c=index&a=android_shenhe, data.show):
 * with show "1" the Umeng update service is asked for an update.
 */
public class UpdateManager {

	private Context mContext;
	private String show;

	public UpdateManager(Context context, String show) {
		this.mContext = context;
		this.show = show;
	}

	public void checkUpdate() {
		if ("1".equals(show)) {
			UmengUpdateAgent.update(mContext);
		}
	}
}
