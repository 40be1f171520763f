/*
 * Registration step that shows the company name and mobile number saved in the shared preferences
 * and sends them when the submit button is pressed. register() POSTs every saved field as JSON,
 * plus the identity passed in the intent. The server's message is always shown. Success (errcode
 * "0") opens LoginActivity and closes this screen. onDestroy cancels the request through its tag.
 */
package com.ht.xiaoshile.page.applyInto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交注册：发送RegisteredActivity存入"User"的注册信息，成功后登录
 */
public class ApplyRegisteredCompany_1 extends BaseActivity {
	private ImageButton apply_backbtn;
	private TextView apply_info;
	private Button apply_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_registered_1);
		AppClose.getInstance().addActivity(this);
		apply_backbtn = (ImageButton) findViewById(R.id.apply_backbtn);
		apply_info = (TextView) findViewById(R.id.apply_info);
		apply_submit = (Button) findViewById(R.id.apply_submit);
		// The label shows the saved username as the company name.
		apply_info.setText("公司名称：" + sp.getString("username", "") + "\n手机号：" + sp.getString("mobile", ""));
		apply_backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		apply_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		String url = AddressData.URLhead + "index.php?c=user&a=register";
		Map<String, String> map = new HashMap<String, String>();
		// Each key is read from the preferences and defaults to an empty string, so a field that
		// was never saved is sent as "".
		String[] keys = { "username", "password", "mobile", "company", "smscode", "qq", "inviteid", "sessid" };
		for (String k : keys) {
			map.put(k, sp.getString(k, ""));
		}
		// The intent extra is read under the key "indentity" and sent as "identity".
		map.put("identity", getIntent().getStringExtra("indentity"));
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							// The message is toasted for both success and failure.
							Toast.makeText(ApplyRegisteredCompany_1.this, arg0.getString("errorMessage"), Toast.LENGTH_LONG).show();
							if (arg0.getString("errcode").equals("0")) {
								Intent in = new Intent();
								in.setClass(ApplyRegisteredCompany_1.this, LoginActivity.class);
								startActivity(in);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setTag("ApplyRegistered");
		Myapplication.getHttpQueues().add(request);
	}

	@Override
	protected void onDestroy() {
		// Cancelling by tag stops a pending response from arriving after the screen is gone.
		Myapplication.getHttpQueues().cancelAll("ApplyRegistered");
		super.onDestroy();
	}
}
