package com.ht.xiaoshile.page.worker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Base for city screens that finish themselves when "Exitcity" is broadcast.
 */
public class WCityBaseActivity extends Activity {
	SharedPreferences.Editor edtior;
	SharedPreferences prefCityId;
	SharedPreferences sp;
	SharedPreferences.Editor edit;

	/**
	 * Its onReceive is empty, so receiving ACTION_CLOSE_SYSTEM_DIALOGS has no effect.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	public void onResume() {
		super.onResume();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("Exitcity");
		registerReceiver(broadcastReceiver, intentfilter);
	}

	/**
	 * Any "Exitcity" broadcast finishes the activity, whatever its extras.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};

	@Override
	protected void onDestroy() {
		// Both receivers share one try, so an exception from the first skips the second; the one
		// from onCreate goes first, as onResume may not have run.
		try {
			unregisterReceiver(mHomeKeyEventReceiver);
			unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				// Ignore this exception. This is exactly what is desired
			} else {
				// unexpected, re-throw
				throw e;
			}
		}
		super.onDestroy();
	}
}
