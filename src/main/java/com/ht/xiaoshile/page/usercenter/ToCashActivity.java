/*
 * Withdrawal form. The launching intent supplies the record id and the displayed available amount.
 * Submit posts uid, id and the typed amount as a JSON body to the withdraw action. The server's
 * errorMessage is toasted, and the screen closes only when errcode is "0".
 */
package com.ht.xiaoshile.page.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现：可提现金额amount，填写金额提交申请
 */
public class ToCashActivity extends BaseActivity {
	private ImageButton back;
	private TextView amountTV;
	private EditText cashET;
	private Button submit;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tocash);
		AppClose.getInstance().addActivity(this);
		back = (ImageButton) findViewById(R.id.tocash_back);
		amountTV = (TextView) findViewById(R.id.tocash_amount);
		cashET = (EditText) findViewById(R.id.tocash_edit);
		submit = (Button) findViewById(R.id.tocash_submit);
		id = getIntent().getStringExtra("id");
		amountTV.setText(getIntent().getStringExtra("amount"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected here. Any other text is sent exactly as typed;
				// for example, "12.5" goes out as the amount string "12.5".
				if (cashET.getText().toString().equals("")) {
					Toast.makeText(ToCashActivity.this, "请输入提现金额", 500).show();
					return;
				}
				toCash();
			}
		});
	}

	private void toCash() {
		JSONObject jo = new JSONObject();
		try {
			// uid defaults to an empty string when no user is stored. A JSONException from put is
			// only logged, and the request still goes out with whichever fields were set.
			jo.put("uid", getSharedPreferences("User", MODE_PRIVATE).getString("user_id", ""));
			jo.put("id", id);
			jo.put("amount", cashET.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		show();
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST,
				AddressData.URLhead + "index.php?c=user&a=withdraw", jo,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss();
						try {
							// The message is toasted before the errcode check, so both success and
							// failure show the server's text. If either key is missing, the
							// JSONException skips finish and the form stays open.
							Toast.makeText(ToCashActivity.this, response.getString("errorMessage"), 500).show();
							if (response.getString("errcode").equals("0"))
								finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(ToCashActivity.this, "网络请求超时", Toast.LENGTH_LONG).show();
					}
				});
		json.setTag("tocash");
		Myapplication.getHttpQueues().add(json);
	}
}
