/*
 * Gives each page the two preference files, an exit broadcast receiver and a loading dialog of its
 * own. The static show() and dismiss() reach that dialog: current is the page most recently
 * created or resumed, and showing is the dialog on screen, so any page can close it. The receiver
 * is registered in onCreate and unregistered in onDestroy, so subclasses must call super in both.
 */
package com.ht.xiaoshile.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ht.xiaoshile.R;

/**
 * Base of the pages: the loading dialog (static show()/dismiss() act on the current page),
 * the preferences "User" (sp/edit) and "UserInfo" (prefCityId), and the "ExitApp" broadcast
 * that closes every page but the tab pages.
 */
public class BaseActivity extends Activity {

	protected SharedPreferences sp;
	protected SharedPreferences.Editor edit;
	protected SharedPreferences prefCityId;

	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points at the
	 * page being destroyed.
	 */
	private static BaseActivity current;
	/**
	 * Static and shared by every page, so dismiss() closes a dialog even when it was shown from
	 * another page.
	 */
	private static Dialog showing;
	private Dialog loadingDialog;

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Tab pages ignore the broadcast and stay open.
			if (!MainActivity.isTabPage(BaseActivity.this)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		sp = getSharedPreferences("User", MODE_PRIVATE);
		edit = sp.edit();
		prefCityId = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// sent by the app's own pages only (Android 13+ asks for the flag)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(exitReceiver, new IntentFilter("ExitApp"), RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, new IntentFilter("ExitApp"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		// A dialog still showing on a destroyed page is dismissed here rather than left attached
		// to a dead window.
		if (showing != null && showing == loadingDialog) {
			dismiss();
		}
		// Another page may already have been resumed and set itself as current; only a reference
		// to this page is cleared.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	// 加载框
	protected void dialog() {
		// Built lazily by show() the first time this page needs it.
		View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
		loadingDialog = new Dialog(this, R.style.MyLoading);
		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
		// Square side of one third of the screen width, e.g. a 1080 px wide screen gives a 360 ×
		// 360 dialog.
		params.width = screenW / 3;
		params.height = screenW / 3;
		loadingDialog.getWindow().setAttributes(params);
	}

	public static void show() {
		BaseActivity a = current;
		// With no current page, or one that is finishing, nothing is shown.
		if (a == null || a.isFinishing()) {
			return;
		}
		if (a.loadingDialog == null) {
			a.dialog();
		}
		if (a.loadingDialog == null) {
			return;
		}
		// A BadTokenException, raised when the window can no longer host a dialog, is caught and
		// printed, so show() does not throw it.
		try {
			a.loadingDialog.show();
			showing = a.loadingDialog;
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	public static void dismiss() {
		// Does nothing when no dialog is showing. showing is reset even when dismiss throws
		// IllegalArgumentException.
		if (showing != null) {
			try {
				showing.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			showing = null;
		}
	}
}
