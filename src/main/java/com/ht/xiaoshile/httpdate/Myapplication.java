package com.ht.xiaoshile.httpdate;

import android.app.Application;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ht.xiaoshile.R;

/**
 * The application: one Volley queue, the server addresses from the settings, and the tab host
 * that MainActivity hands over (its tabs, radio buttons and the cart badge).
 */
public class Myapplication extends Application {

	private static RequestQueue queues;
	// true until MainActivity runs
	public static boolean First = true;

	private TabHost onlyTabHost;
	private RadioButton rb1, rb2, rb5;
	private TextView tabmsg;

	@Override
	public void onCreate() {
		super.onCreate();
		AddressData.URLhead = getString(R.string.url_head);
		AddressData.URLheadInfo = getString(R.string.url_head_info);
		queues = Volley.newRequestQueue(getApplicationContext());
	}

	public static RequestQueue getHttpQueues() {
		return queues;
	}

	public TabHost getOnlyTabHost() {
		return onlyTabHost;
	}

	public void setOnlyTabHost(TabHost onlyTabHost) {
		this.onlyTabHost = onlyTabHost;
	}

	public RadioButton getRb1() {
		return rb1;
	}

	public void setRb1(RadioButton rb1) {
		this.rb1 = rb1;
	}

	public RadioButton getRb2() {
		return rb2;
	}

	public void setRb2(RadioButton rb2) {
		this.rb2 = rb2;
	}

	public RadioButton getRb5() {
		return rb5;
	}

	public void setRb5(RadioButton rb5) {
		this.rb5 = rb5;
	}

	public TextView getTabmsg() {
		return tabmsg;
	}

	public void setTabmsg(TextView tabmsg) {
		this.tabmsg = tabmsg;
	}
}
