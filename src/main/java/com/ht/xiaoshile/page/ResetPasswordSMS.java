/*
 * Password reset screen that posts a new password and its confirmation, with the uid and mobile
 * passed in by the launching intent. An errcode of "0" shows a success toast, opens LoginActivity
 * and finishes. Any other errcode shows the server's message. The submit button turns grey when
 * either field looks empty. The first field's length is only sampled when that field loses focus,
 * while the second field is watched on every change.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordSMS extends BaseActivity {
	private ImageButton back;
	private EditText pw,pw2;
	private Button login,reset;
	/**
	 * Length of the first password field when it last lost focus; 0 until then.
	 */
	private int pwLength;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_pw);
		back = (ImageButton)findViewById(R.id.reset_backbtn);
		pw = (EditText)findViewById(R.id.reset_pw);
		pw2 = (EditText)findViewById(R.id.reset_pass);
		login = (Button)findViewById(R.id.reset_login);
		reset = (Button)findViewById(R.id.uc_loginloginbtn);
		// Each helper only attaches listeners, so the order has no effect.
		back();
		login();
		reset();
	}
	private void reset() {
		pw.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwstring = pw.getText().toString();
				// Updated only on focus loss, so edits to the first field do not change the button
				// until focus leaves it.
				if (!hasFocus) {
					pwLength = pwstring.length();
				} 
			}
		});
		pw2.addTextChangedListener(new TextWatcher() {

			// Latest text of the second field, set in onTextChanged before afterTextChanged reads
			// it.
			CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: after 8 characters in the first field and a focus move, pwLength is 8.
				// Typing in the second field turns the button to u_register, and clearing it turns
				// the button grey again.
				if (pwLength == 0 || temp.length() == 0) {
					reset.setBackgroundResource(R.drawable.login_button_grey);
				} else {
					reset.setBackgroundResource(R.drawable.u_register);
				}
			}
		});
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// uid and mobile come from the intent that started this screen and are sent as
				// given.
				Intent in = getIntent();
				String uid = in.getStringExtra("uid");
				String mobile = in.getStringExtra("mobile");
				String newPassword = pw.getText().toString();
				String confirmPassword = pw2.getText().toString();
				String url = AddressData.URLhead+"index.php?c=user&a=resetpassword";
				// If either field is empty, the tap does nothing.
				if (newPassword.equals("") || confirmPassword.equals("")) {
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", uid);
					map.put("mobile", mobile);
					map.put("new_password", newPassword);
					map.put("confirm_password", confirmPassword);
					JSONObject body = new JSONObject(map);
					JsonObjectRequest request = new JsonObjectRequest(
							Method.POST, url, body,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject arg0) {
									String errcode;
									try {
										errcode = arg0.getString("errcode");
										// Only "0" counts as success; any other value shows
										// errorMessage. A missing key is caught and printed, with
										// no message to the user.
										if (errcode.equals("0")) {
											Toast.makeText(ResetPasswordSMS.this,
													"找回密码成功", Toast.LENGTH_LONG)
													.show();
											Intent in = new Intent();
											in.setClass(ResetPasswordSMS.this,
													LoginActivity.class);
											startActivity(in);
											finish();
										} else {
											String errorMessage = arg0
													.getString("errorMessage");
											Toast.makeText(ResetPasswordSMS.this,
													errorMessage, Toast.LENGTH_LONG).show();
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
					// Uses the same "VerificationCode" tag as the registration screen's code
					// request.
					request.setTag("VerificationCode");
					Myapplication.getHttpQueues().add(request);
				}
			}
		});
	}
	private void login() {
		// Opens LoginActivity without finishing this screen.
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(ResetPasswordSMS.this, LoginActivity.class);
				startActivity(in);
			}
		});
	}
	private void back() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetPasswordSMS.this.finish();
			}
		});
	}
}
