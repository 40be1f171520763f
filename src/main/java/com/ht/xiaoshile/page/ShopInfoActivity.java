/*
 * Shop info screen whose controls all switch the main tab host, then close this page. Both links
 * and the back button or back key select a tab through the Myapplication instance. The first link
 * and back select tab 0 and check radio button 1. The second link selects tab 4 and checks radio
 * button 5. Each then broadcasts an "ExitApp" intent and finishes.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.Myapplication;

public class ShopInfoActivity extends BaseActivity {
	private TextView goone,gotwo;
	private ImageButton shopbackbtn;
	/**
	 * The application object, used to reach the shared tab host and its radio buttons.
	 */
	private Myapplication myapp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopinfo);
		myapp = (Myapplication) getApplication();
		init();
		goone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selects tab 0 and its radio button, then leaves.
				myapp.getOnlyTabHost().setCurrentTab(0);
				myapp.getRb1().setChecked(true);
				myExit();
			}
		});
		gotwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selects tab 4 and its radio button, then leaves.
				myapp.getOnlyTabHost().setCurrentTab(4);
				myapp.getRb5().setChecked(true);
				myExit();
			}
		});
	}
	
	private void init() {
		goone=(TextView)findViewById(R.id.sgoone);
		gotwo=(TextView)findViewById(R.id.sgotwo);
		shopbackbtn=(ImageButton)findViewById(R.id.shopbackbtn);
		shopbackbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myapp.getOnlyTabHost().setCurrentTab(0);
				myapp.getRb1().setChecked(true);
				myExit();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true), so the default back handling never runs; other
		// keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myapp.getOnlyTabHost().setCurrentTab(0);
			myapp.getRb1().setChecked(true);
			myExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	/**
	 * Sends an "ExitApp" broadcast to any registered receiver, then finishes this activity.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

}
