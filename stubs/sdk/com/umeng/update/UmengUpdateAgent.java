// Stands in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): an outside update
// service. Only the members the app calls; it offers no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}
}
