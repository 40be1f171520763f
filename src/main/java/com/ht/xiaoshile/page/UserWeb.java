/*
 * Shows one web page in a WebView, with the URL taken from the "webId" extra and the header text
 * from the "title" extra. It falls back to the article index under AddressData.URLheadInfo when no
 * URL is passed. Links open inside the same WebView, and the back key steps through that view's
 * history before leaving the activity.
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;

@SuppressLint("ClickableViewAccessibility")
public class UserWeb extends BaseActivity {

	String userId = "", Psd = "";
	SharedPreferences.Editor edtior;
	SharedPreferences pref;
	private WebView myWebView;
	private TextView userwebtitle;
	private ImageButton userwebbtn;

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(R.layout.userwebview);

		myWebView = (WebView) findViewById(R.id.myWebView);

		userwebtitle = (TextView) findViewById(R.id.userwebtitle);// webtitel;
		userwebbtn = (ImageButton) findViewById(R.id.userwebbtn);// webfanhui;

		pref = getSharedPreferences("User", MODE_PRIVATE);
		edtior = pref.edit();
		userId = pref.getString("user_id", "");
		Psd = pref.getString("pw", "");
		

		String webId = getIntent().getStringExtra("webId");
		userwebtitle.setText(getIntent().getStringExtra("title"));
		// Callers such as the user center always pass webId; this default covers intents that
		// leave it out.
		if (webId == null)
			webId = AddressData.URLheadInfo
				+ "index.php?m=default&c=article&a=index";
		myWebView.loadUrl(webId);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The wide viewport with overview mode fits desktop-width pages to the screen, and
		// SINGLE_COLUMN reflows the text.
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		// WebViewClient 帮助WebView去处理一些页面控制和请求通知
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}
		});

		// 返回键
		userwebbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history available, back goes to the previous page; otherwise the default handling
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
