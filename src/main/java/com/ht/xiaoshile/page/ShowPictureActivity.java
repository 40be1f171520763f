/*
 * Shows the URL passed as the "showWebUrl" extra in a WebView with zoom and zoom controls turned
 * on. The page is fitted to the screen through a wide viewport, overview mode and a single-column
 * layout.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ht.xiaoshile.R;

public class ShowPictureActivity extends BaseActivity {
	private WebView showWeb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showpicture);
		
		showWeb = (WebView) findViewById(R.id.showWeb);
		String url=getIntent().getStringExtra("showWebUrl");
		showWeb.loadUrl(url);
		showWeb.getSettings().setSupportZoom(true);//缩放可用  
		showWeb.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具

		showWeb.getSettings().setUseWideViewPort(true);
		showWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		showWeb.getSettings().setLoadWithOverviewMode(true);
	}
	@Override
	protected void onDestroy() {
		// The WebView is only hidden here before the default teardown; it is not destroyed by this
		// class.
		showWeb.setVisibility(View.GONE);
		super.onDestroy();
	}

	
}
