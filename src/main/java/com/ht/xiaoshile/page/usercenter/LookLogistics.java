/*
 * Shows the tracking history of one shipment. onCreate takes the waybill number, carrier name and
 * phone from the launching intent, prints them in the header and calls logisticsMethod. That
 * method GETs the logistics action for the waybill and turns each entry into a Look_logisticsBean
 * and a context/time map. The maps are bound through a SimpleAdapter, while a "null" list shows
 * the empty text instead.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.ht.xiaoshile.page.Bean.Look_logisticsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看物流
 */
public class LookLogistics extends BaseActivity {

	private ImageButton uc_logistics_back;
	private TextView uc_logisticsInfo, uc_logisticsNone;
	private ListView uc_logisticsList;
	private List<Look_logisticsBean> list = new ArrayList<Look_logisticsBean>();
	String shopSN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_looklogistics);
		AppClose.getInstance().addActivity(this);
		uc_logistics_back = (ImageButton) findViewById(R.id.uc_logistics_back);
		uc_logisticsInfo = (TextView) findViewById(R.id.uc_logisticsInfo);
		uc_logisticsNone = (TextView) findViewById(R.id.uc_logisticsNone);
		uc_logisticsList = (ListView) findViewById(R.id.uc_logisticsList);
		Intent intent = getIntent();
		// The caller supplies shopSN. It is both printed in the header and sent as the query
		// parameter.
		shopSN = intent.getStringExtra("shopSN");
		uc_logisticsInfo.setText("物流公司：" + intent.getStringExtra("shipping_name") + "\n运单号："
				+ shopSN + "\n电话：" + intent.getStringExtra("tell"));
		uc_logistics_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show();
		logisticsMethod();
	}

	private void logisticsMethod() {
		String url = AddressData.URLhead + "index.php?c=user&a=logistics&shopSN=" + shopSN;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							JSONObject data = result.getJSONObject("data");
							if (data.getString("list").equals("null")) {
								uc_logisticsNone.setVisibility(View.VISIBLE);
							} else {
								JSONArray ja = data.getJSONArray("list");
								// SimpleAdapter needs maps, so each entry is kept twice: as a bean
								// in list, and as a row map keyed by the names used in the from
								// array below.
								List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
								for (int i = 0; i < ja.length(); i++) {
									Look_logisticsBean bean = new Look_logisticsBean();
									bean.context = ja.getJSONObject(i).getString("context");
									bean.time = ja.getJSONObject(i).getString("time");
									list.add(bean);
									Map<String, String> row = new HashMap<String, String>();
									row.put("context", bean.context);
									row.put("time", bean.time);
									rows.add(row);
								}
								// The from keys and to ids pair by position: context fills
								// uc_logisticsContext and time fills uc_logisticsTime.
								uc_logisticsList.setAdapter(new SimpleAdapter(LookLogistics.this, rows,
										R.layout.uc_logisticsitem, new String[] { "context", "time" },
										new int[] { R.id.uc_logisticsContext, R.id.uc_logisticsTime }));
							}
							dismiss();
						} catch (Exception e) {
							// Any parse failure leaves the empty text hidden and no adapter set,
							// but still dismisses the indicator.
							e.printStackTrace();
							dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(LookLogistics.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("logisticsResult");
		Myapplication.getHttpQueues().add(request);
	}
}
