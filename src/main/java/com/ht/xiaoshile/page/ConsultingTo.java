/*
 * Loads one news item by the "urlId" extra and shows its title, time and content. An errcode other
 * than "0" shows the server's errorMessage instead, and a failed request shows a network-timeout
 * message.
 */
package com.ht.xiaoshile.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情（"urlId"）
 */
public class ConsultingTo extends BaseActivity {

	private TextView consultingTitle;
	private TextView consultingTime;
	private TextView consultingContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consultingto);
		AppClose.getInstance().addActivity(this);
		consultingTitle = (TextView) findViewById(R.id.consultingTitle);
		consultingTime = (TextView) findViewById(R.id.consultingTime);
		consultingContent = (TextView) findViewById(R.id.consultingContent);
		findViewById(R.id.consultingBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra is appended as it is, so a missing one becomes the text "null" in the URL.
		String url = AddressData.URLhead + "index.php?c=index&a=news_info&id=" + getIntent().getStringExtra("urlId");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// Only "0" counts as success; any other code goes to the error toast.
							if (result.getString("errcode").equals("0")) {
								JSONObject data = result.getJSONObject("data");
								consultingTitle.setText(data.getString("title"));
								consultingTime.setText(data.getString("add_time"));
								// The content is set as a plain string, so any markup in it shows
								// as typed.
								consultingContent.setText(data.getString("content"));
							} else {
								Toast.makeText(ConsultingTo.this, result.getString("errorMessage"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ConsultingTo.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("consultingto");
		Myapplication.getHttpQueues().add(request);
	}
}
