/*
 * Resets a forgotten password in two steps over SMS. getCode sends the typed mobile number to the
 * code-sending address and keeps that number in phonenum. On success it also keeps the session id
 * the server returns. next sends the number, the typed code and that session id to check_sms and,
 * when the check passes, opens ResetPasswordSMS with the returned uid and the number. A code must
 * therefore be requested before next can succeed, and both steps share one request tag, which
 * onDestroy cancels.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：手机号取短信验证码，验证后进入ResetPasswordSMS(uid, mobile)
 */
public class FindPsdForSMS extends BaseActivity {
	private ImageButton find_backbtn;
	private TextView find_title;
	private EditText find_mobile, find_code;
	private Button find_getcode, find_next;
	/**
	 * Stays "" until a code request succeeds, and is then sent with the check.
	 */
	private String sessionid = "";
	/**
	 * Set when the code is requested, before the reply arrives, and compared with the field in
	 * next.
	 */
	private String phonenum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_psd_sms);
		AppClose.getInstance().addActivity(this);
		find_backbtn = (ImageButton) findViewById(R.id.find_backbtn);
		find_title = (TextView) findViewById(R.id.find_title);
		find_mobile = (EditText) findViewById(R.id.find_mobile);
		find_code = (EditText) findViewById(R.id.find_code);
		find_getcode = (Button) findViewById(R.id.find_getcode);
		find_next = (Button) findViewById(R.id.find_next);
		// The flow is the same for every caller; only the title differs when "from" is
		// "UserCenterActivity_Login".
		if ("UserCenterActivity_Login".equals(getIntent().getStringExtra("from"))) {
			find_title.setText("修改密码");
		}
		find_backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both only attach click listeners; nothing is sent until a button is tapped.
		getCode();
		next();
	}

	/**
	 * 领取验证码
	 */
	private void getCode() {
		find_getcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tell = find_mobile.getText().toString();
				// Only the length is checked, so any 11 characters pass, while a 10-digit
				// "1380013800" is refused.
				if (tell.length() != 11) {
					Toast.makeText(FindPsdForSMS.this, "手机号错误，请重新输入", Toast.LENGTH_LONG).show();
					return;
				}
				phonenum = tell;
				// The current time in milliseconds is appended after the resource string, so each
				// request gets a different URL.
				String urls = AddressData.URLhead + "?" + getResources().getString(R.string.uurl) + new Date().getTime();
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", tell);
				JsonObjectRequest request = new JsonObjectRequest(Method.POST, urls, new JSONObject(map),
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject arg0) {
								try {
									// "1" is the only failure code; any other reply is read as a
									// sent code and must carry data.sessid.
									if (arg0.getString("errcode").equals("1")) {
										Toast.makeText(FindPsdForSMS.this, arg0.getString("errorMessage"), Toast.LENGTH_LONG).show();
									} else {
										sessionid = arg0.getJSONObject("data").getString("sessid");
										Toast.makeText(FindPsdForSMS.this, "验证码已发送", Toast.LENGTH_LONG).show();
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
				request.setTag("FindPsdForSMS");
				Myapplication.getHttpQueues().add(request);
			}
		});
	}

	/**
	 * 校验验证码，进入重设密码
	 */
	private void next() {
		find_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = find_code.getText().toString();
				// An empty phonenum means no code was requested. A changed field means the code
				// went to another number, for example one requested for 13800138000 and then
				// edited to 13800138001.
				if (phonenum.equals("") || !phonenum.equals(find_mobile.getText().toString())) {
					Toast.makeText(FindPsdForSMS.this, "手机号输入错误", Toast.LENGTH_LONG).show();
				} else if (code.equals("")) {
					Toast.makeText(FindPsdForSMS.this, "请输入验证码", Toast.LENGTH_LONG).show();
				} else {
					String url = AddressData.URLhead + "index.php?c=user&a=check_sms";
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobile", phonenum);
					map.put("smscode", code);
					map.put("sessid", sessionid);
					JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, new JSONObject(map),
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject arg0) {
									try {
										// Any errcode other than "1" is read as success and must
										// hold data.uid.
										if (arg0.getString("errcode").equals("1")) {
											Toast.makeText(FindPsdForSMS.this, arg0.getString("errorMessage"), Toast.LENGTH_LONG).show();
										} else {
											Intent in = new Intent();
											in.putExtra("uid", arg0.getJSONObject("data").getString("uid"));
											in.putExtra("mobile", phonenum);
											in.setClass(FindPsdForSMS.this, ResetPasswordSMS.class);
											startActivity(in);
											// Finishing takes this page off the back stack, so
											// going back from the reset page skips it.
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
					request.setTag("FindPsdForSMS");
					Myapplication.getHttpQueues().add(request);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Both requests use this tag, so any still queued are dropped together with the page.
		Myapplication.getHttpQueues().cancelAll("FindPsdForSMS");
		super.onDestroy();
	}
}
