package com.ht.xiaoshile.page;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.Myapplication;

/**
 * The five tabs: 首页, 分类, 购物车 (badge tabmsg), 资讯, 我的. Its tab host, radio buttons and
 * badge go to Myapplication for the other pages.
 */
public class MainActivity extends TabActivity {

	private static final Class<?>[] TABS = { HomePageActivity.class,
			ClassificationActivity.class, ShoppingCartActivity.class,
			MoreInformation.class, UserCenterActivity.class };

	private TabHost tabHost;

	// A tab page stays when the other pages are closed.
	public static boolean isTabPage(Activity activity) {
		for (Class<?> c : TABS) {
			if (c == activity.getClass()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i))
					.setContent(new Intent(this, TABS[i])));
		}
		// the category page exists from the start, so the home page's shortcuts can pick its category
		tabHost.setCurrentTab(1);
		tabHost.setCurrentTab(0);
		final RadioButton[] rbs = { (RadioButton) findViewById(R.id.rb1),
				(RadioButton) findViewById(R.id.rb2), (RadioButton) findViewById(R.id.rb3),
				(RadioButton) findViewById(R.id.rb4), (RadioButton) findViewById(R.id.rb5) };
		Myapplication myapp = (Myapplication) getApplication();
		myapp.setOnlyTabHost(tabHost);
		myapp.setRb1(rbs[0]);
		myapp.setRb2(rbs[1]);
		myapp.setRb5(rbs[4]);
		myapp.setTabmsg((TextView) findViewById(R.id.tabmsg));
		Myapplication.First = false;

		((RadioGroup) findViewById(R.id.main_radio))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						for (int i = 0; i < rbs.length; i++) {
							if (rbs[i].getId() == checkedId) {
								tabHost.setCurrentTab(i);
							}
						}
					}
				});
		// 我的 and 购物车 show the current login
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("4") && UserCenterActivity.Instances != null) {
					UserCenterActivity.Instances.userCenterChange();
				} else if (tabId.equals("2") && ShoppingCartActivity.Instance != null) {
					ShoppingCartActivity.Instance.shopCartChange();
				}
			}
		});
	}
}
