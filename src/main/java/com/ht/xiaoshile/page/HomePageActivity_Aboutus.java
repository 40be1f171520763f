/*
 * Shows the bundled Aboutus.html in a WebView, with no title bar, and a back button that closes
 * the screen.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ht.xiaoshile.R;

/**
 * 关于我们
 */
public class HomePageActivity_Aboutus extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载页面
		setContentView(R.layout.aboutus);
		WebView web = (WebView) findViewById(R.id.aboutusWeb);
		ImageButton backbtn = (ImageButton) findViewById(R.id.aboutus_backbtn);
	
		// 关于我们返回按钮
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomePageActivity_Aboutus.this.finish();
			}
		});
		//加载资源文件
		web.loadUrl("file:///android_asset/Aboutus.html");
	}
}
