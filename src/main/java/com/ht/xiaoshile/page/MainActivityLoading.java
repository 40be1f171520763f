/*
 * Splash screen that starts a location lookup and then opens MainActivity at once, finishing
 * itself without waiting for a result. Each fix that carries an address is written into the
 * "UserInfo" preferences for other screens to read. The listener is registered before init()
 * starts the client, so no fix arrives before there is a listener to receive it.
 */
package com.ht.xiaoshile.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.ht.xiaoshile.R;

import location.LocationClient;

/**
 * 启动页: asks the location client for the place (for the task form's automatic address), then
 * opens the tabs.
 */
public class MainActivityLoading extends Activity {

	public static MainActivityLoading instance;
	public LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_loading);
		instance = this;
		mLocationClient = new LocationClient();
		mLocationClient.registerLocationListener(new LocationClient.Listener() {
			@Override
			public void onReceiveLocation(String city, String district, String address) {
				// A fix without an address writes nothing, so any address saved earlier is kept.
				if (address == null) {
					return;
				}
				SharedPreferences.Editor editor = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
				// The same address goes under two keys; locationCitys gets the city and
				// locationCity gets the district.
				editor.putString("homepage_taskApply_automatic_address", address);
				editor.putString("homepage_taskApply_automatic_address_s", address);
				editor.putString("locationCitys", city);
				editor.putString("locationCity", district);
				editor.commit();
			}
		});
		init();
		Intent intent = new Intent();
		intent.setClass(MainActivityLoading.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	// 定位
	public void init() {
		mLocationClient.start();
	}
}
