/*
 * Shows the user agreement on a title-less screen. A WebView loads an HTML page bundled in the
 * app's assets, and an image button finishes the activity to go back. Nothing here reads or
 * changes any state.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ht.xiaoshile.R;

/**
 * 用户协议
 *
 */
public class UserAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.user_agreement);
		ImageButton ima=(ImageButton)findViewById(R.id.uc_agreementIB);
		ima.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WebView wb=(WebView)findViewById(R.id.uc_agreementWV);
		wb.loadUrl("file:///android_asset/user_agreement.html");
	}
	
}
