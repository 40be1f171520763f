/*
 * Lets the user view and edit the email, QQ and mobile phone of their profile. After init reads
 * the user id, a pooled task sends message 1 to mHandler, which calls PersonalInfo to load the
 * current values into three EditTexts. The save button runs EditInfo, which checks the phone and
 * posts all three fields as a JSON body. A success toast closes the screen.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

	private ImageButton ib;
	private EditText uc_personalET1, uc_personalET2, uc_personalET3;
	private Button uc_personalBtn;
	SharedPreferences pref;

	/**
	 * Read from the "User" preferences in init, with "0" as the default. It is sent both as the
	 * uid query value and in the save body.
	 */
	String userId = "";
	String email = "";
	String qq = "";
	String phone = "";
	String psUrl = AddressData.URLhead + "index.php?c=user&a=userinfo&uid=";
	String reUrl = AddressData.URLhead
			+ "index.php?c=user&a=update_profile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_personal);
		AppClose.getInstance().addActivity(this);
		init();
		MyThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		uc_personalBtn.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				EditInfo();
			}
		});

	}

	/** 个人信息 */
	private void PersonalInfo() {
		JsonObjectRequest csResult = new JsonObjectRequest(Request.Method.GET, psUrl
				+ userId, null, new Response.Listener<JSONObject>() {

			public void onResponse(JSONObject result) {
				try {

					// A missing "data" object or key throws into the empty catch. The EditTexts
					// then stay blank and no message appears.
					PersonalActivity.this.email = result.getJSONObject("data").getString("email");
					PersonalActivity.this.qq = result.getJSONObject("data").getString("qq");
					PersonalActivity.this.phone = result.getJSONObject("data").getString("mobile_phone");

					PersonalActivity.this.uc_personalET1.setText(email);
					PersonalActivity.this.uc_personalET2.setText(qq);
					PersonalActivity.this.uc_personalET3.setText(phone);

				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(PersonalActivity.this, "网络请求超时,请检查网络",
						Toast.LENGTH_LONG).show();
			}
		});
		csResult.setTag("paPersonalInfo");
		Myapplication.getHttpQueues().add(csResult);
	}

	/** 保存数据 */
	protected void EditInfo() {
		// These locals shadow the fields of the same names, so the save sends what is typed, not
		// what was loaded.
		String email = PersonalActivity.this.uc_personalET1.getText().toString();
		String qq = PersonalActivity.this.uc_personalET2.getText().toString();
		String phone = PersonalActivity.this.uc_personalET3.getText().toString();
		// Only the length is checked. A 10-character entry is rejected, while any 11 characters
		// pass, whether they are digits or not.
		if (phone.equals("") || phone.length() != 11) {
			Toast.makeText(PersonalActivity.this, "请正确输入手机号码", Toast.LENGTH_LONG)
					.show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", PersonalActivity.this.userId);
			params.put("mobile_phone", phone);
			params.put("email", email);
			params.put("qq", qq);
			// The map becomes the JSON request body, for example
			// {"uid":"42","mobile_phone":"…","email":"…","qq":"…"}, rather than form fields.
			JSONObject object = new JSONObject(params);
			JsonObjectRequest editInfo = new JsonObjectRequest(Request.Method.POST,
					reUrl, object,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								String errcode = response
										.getString("errcode");
								String errorMessage = response
										.getString("errorMessage");
								// errcode "1" shows the server's errorMessage and keeps the screen
								// open. Any other value counts as success and finishes the
								// activity. If either key is missing, the exception is only logged
								// and no toast appears.
								if (errcode.equals("1")) {
									Toast.makeText(PersonalActivity.this,
											errorMessage, Toast.LENGTH_LONG)
											.show();
								} else {
									Toast.makeText(PersonalActivity.this,
											"资料修改成功", Toast.LENGTH_LONG)
											.show();
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(PersonalActivity.this, "网络请求超时",
									Toast.LENGTH_LONG).show();
						}
					});
			editInfo.setTag("psEditInfo");
			Myapplication.getHttpQueues().add(editInfo);
		}

	}

	private void init() {
		ib = (ImageButton) findViewById(R.id.uc_personal_back);
		uc_personalBtn = (Button) findViewById(R.id.uc_personalBtn);
		uc_personalET1 = (EditText) findViewById(R.id.uc_personalET1);
		uc_personalET2 = (EditText) findViewById(R.id.uc_personalET2);
		uc_personalET3 = (EditText) findViewById(R.id.uc_personalET3);

		pref = getSharedPreferences("User", MODE_PRIVATE);
		userId = pref.getString("user_id", "0");

		ib.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				finish();
			}
		});
	}

	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 triggers the profile request, which is queued from this handler's thread.
			case 1:
				PersonalInfo();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
