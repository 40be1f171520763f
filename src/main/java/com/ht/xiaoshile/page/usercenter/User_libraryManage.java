/*
 * Menu screen with six tappable rows, each given an icon in init and all sharing one click
 * listener that maps the row's id to a library activity and starts it. The second and fourth rows
 * both open Library_inActivity and show the same library_in icon. onDestroy detaches every
 * listener and image and drops the view references.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

/**
 * 仓库管理界面
 * **/
public class User_libraryManage extends BaseActivity {
	private RelativeLayout button1,button2,button3,button4,button5,button6;
	private ImageButton back;
	private ImageView manageIV1,manageIV2,manageIV3,manageIV4,manageIV5,manageIV6;
	/**
	 * One listener serves all six rows; the switch picks the target class from the clicked view's
	 * id, and startActivity runs once after the switch.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.library_bution1:
				intent.setClass(User_libraryManage.this, Library_listActivity.class);
				break;
			case R.id.library_bution2:
				intent.setClass(User_libraryManage.this, Library_inActivity.class);
				break;
			case R.id.library_bution3:
				intent.setClass(User_libraryManage.this, Library_outActivity.class);
				break;
			// The same destination as the second row.
			case R.id.library_bution4:
				intent.setClass(User_libraryManage.this, Library_inActivity.class);
				break;
			case R.id.library_bution5:
				intent.setClass(User_libraryManage.this, Library_logActivity.class);
				break;
			case R.id.library_bution6:
				intent.setClass(User_libraryManage.this, Library_timelyActivity.class);
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, as Android requires for window
		// features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.user_librarymanage);
		AppClose.getInstance().addActivity(this); 
		init();
	}

	private void init() {
		back = (ImageButton) findViewById(R.id.libraryIB);
		button1 = (RelativeLayout) findViewById(R.id.library_bution1);
		button2 = (RelativeLayout) findViewById(R.id.library_bution2);
		button3 = (RelativeLayout) findViewById(R.id.library_bution3);
		button4 = (RelativeLayout) findViewById(R.id.library_bution4);
		button5 = (RelativeLayout) findViewById(R.id.library_bution5);
		button6 = (RelativeLayout) findViewById(R.id.library_bution6);
		manageIV1=(ImageView) findViewById(R.id.library_manageIV1);
		manageIV2=(ImageView) findViewById(R.id.library_manageIV2);
		manageIV3=(ImageView) findViewById(R.id.library_manageIV3);
		manageIV4=(ImageView) findViewById(R.id.library_manageIV4);
		manageIV5=(ImageView) findViewById(R.id.library_manageIV5);
		manageIV6=(ImageView) findViewById(R.id.library_manageIV6);
		
		// Icons are set in code rather than taken from the layout; rows two and four both get
		// library_in, matching their shared destination.
		manageIV1.setImageResource(R.drawable.library_list);
		manageIV3.setImageResource(R.drawable.library_out);
		manageIV2.setImageResource(R.drawable.library_in);
		manageIV4.setImageResource(R.drawable.library_in);
		manageIV5.setImageResource(R.drawable.library_log);
		manageIV6.setImageResource(R.drawable.library_timely);
		
		button1.setOnClickListener(listener);
		button2.setOnClickListener(listener);
		button3.setOnClickListener(listener);
		button4.setOnClickListener(listener);
		button5.setOnClickListener(listener);
		button6.setOnClickListener(listener);
		
		//返回按钮
		this.back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				User_libraryManage.this.finish();
			}
		});
	}
	
	/*
	 * 界面销毁
	 */
	protected void onDestroy() {
		// Listeners and images are cleared before the fields are nulled, so the row views stop
		// holding this activity's listener.
		setContentView(R.layout.a);
		button1.setOnClickListener(null);
		button2.setOnClickListener(null);
		button3.setOnClickListener(null);
		button4.setOnClickListener(null);
		button5.setOnClickListener(null);
		button6.setOnClickListener(null);
		back.setOnClickListener(null);
		// Resource id 0 clears each ImageView's drawable.
		manageIV1.setImageResource(0);
		manageIV2.setImageResource(0);
		manageIV3.setImageResource(0);
		manageIV4.setImageResource(0);
		manageIV5.setImageResource(0);
		manageIV6.setImageResource(0);
		button1=null;
		button2=null;
		button3=null;
		button4=null;
		button5=null;
		button6=null;
		back=null;
		manageIV1=null;
		manageIV2=null;
		manageIV3=null;
		manageIV4=null;
		manageIV5=null;
		manageIV6=null;
		super.onDestroy();
	}
}
