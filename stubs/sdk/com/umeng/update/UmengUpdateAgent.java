// Stands in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): an outside update
// service. Only the member the app calls; it offers no update.
package com.umeng.update;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}
}
