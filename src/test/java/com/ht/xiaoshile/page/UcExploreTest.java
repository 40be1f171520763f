package com.ht.xiaoshile.page;

import android.app.Activity;
import android.widget.EditText;

import com.ht.xiaoshile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class UcExploreTest {

	@Test
	public void explore() {
		Host.start();
		Activity uc = Host.tab(4);
		System.out.println("=== UC logged out\n" + Host.text(uc));
		Host.click(uc, R.id.loginbtn);
		LoginActivity login = (LoginActivity) Host.next();
		((EditText) login.findViewById(R.id.uc_loginusername)).setText("buyer");
		((EditText) login.findViewById(R.id.uc_loginpsd)).setText("123456");
		Host.click(login, R.id.uc_loginloginbtns);
		System.out.println("=== toast " + Host.toast() + " tab " + Host.main.getTabHost().getCurrentTab());
		uc = Host.tab(4);
		System.out.println("=== UC logged in\n" + Host.text(uc));
		android.widget.GridView gv = (android.widget.GridView) uc.findViewById(R.id.uc_quickGridView);
		System.out.println("=== grid children " + gv.getChildCount());
		gv.performItemClick(null, 3, 3);
		Host.idle();
		Activity buy = Host.next();
		System.out.println("=== buy\n" + Host.text(buy));
		Host.click(buy, R.id.mybuy_rl1);
		Activity tbp = Host.next();
		System.out.println("=== tbp\n" + Host.text(tbp));
		android.widget.ListView lv = (android.widget.ListView) tbp.findViewById(R.id.tbpList);
		lv.performItemClick(null, 0, 0);
		Activity pi = Host.next();
		System.out.println("=== pi\n" + Host.text(pi));
	}
}
