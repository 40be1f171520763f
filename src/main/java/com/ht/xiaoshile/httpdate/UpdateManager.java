package com.ht.xiaoshile.httpdate;

import android.content.Context;

/**
 * Update check after the server's store-review flag (c=index&a=android_shenhe, data.show).
 * Updates are offered by the Umeng update service (an outside service; its stand-in offers none),
 * so there is nothing to prompt here.
 */
public class UpdateManager {

	private Context mContext;
	private String show;

	public UpdateManager(Context context, String show) {
		this.mContext = context;
		this.show = show;
	}

	public void checkUpdate() {
	}
}
