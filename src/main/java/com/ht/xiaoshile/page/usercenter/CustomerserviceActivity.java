/*
 * Shows a user's after-sale return records. onCreate reads user_id from the User preferences,
 * shows the loading indicator and calls returnMethod. That method's Volley GET response fills list
 * with ReturngoodsActivityBean rows and sets a ReturngoodsActivityAdapter on the list view. If the
 * reply's list is "null", the empty-state text is shown instead. Every success, parse-failure and
 * network-error path calls dismiss to pair with the earlier show.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ReturngoodsActivityAdapter;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.ReturngoodsActivityBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客服服务：售后记录
 */
public class CustomerserviceActivity extends BaseActivity {

	private ImageButton uc_cs_back;
	private ListView uc_csList;
	private TextView uc_csNone;
	/**
	 * Filled by the response handler and handed to the adapter. returnMethod runs once per
	 * onCreate, so the list holds the rows of a single response.
	 */
	private List<ReturngoodsActivityBean> list = new ArrayList<ReturngoodsActivityBean>();
	SharedPreferences pref;
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_customerservice);
		AppClose.getInstance().addActivity(this);
		uc_cs_back = (ImageButton) findViewById(R.id.uc_cs_back);
		uc_csList = (ListView) findViewById(R.id.uc_csList);
		uc_csNone = (TextView) findViewById(R.id.uc_csNone);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		// Falls back to "0" when no user has been stored, so the request still goes out, with
		// uid=0.
		userId = pref.getString("user_id", "0");
		uc_cs_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// show() must run before the request is queued, because each callback ends with dismiss().
		show();
		returnMethod();
	}

	private void returnMethod() {
		String url = AddressData.URLhead + "index.php?c=user&a=return_list&uid=" + userId;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							JSONObject data = result.getJSONObject("data");
							// On Android, org.json's getString turns a JSON null into the text
							// "null", so this check tells a null list from an array. A missing
							// "list" key throws and lands in the catch below.
							if (data.getString("list").equals("null")) {
								uc_csNone.setVisibility(View.VISIBLE);
							} else {
								JSONArray ja = data.getJSONArray("list");
								// Each field is read with getString, which throws on a missing
								// key. One bad entry stops the loop, leaving the earlier beans in
								// list but no adapter set.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									ReturngoodsActivityBean bean = new ReturngoodsActivityBean();
									bean.return_sn = o.getString("return_sn");
									bean.order_id = o.getString("order_id");
									bean.goods_id = o.getString("goods_id");
									bean.goods_name = o.getString("goods_name");
									bean.goods_number = o.getString("goods_number");
									bean.goods_thumb = o.getString("goods_thumb");
									bean.return_content = o.getString("return_content");
									bean.time = o.getString("time");
									bean.return_status = o.getString("return_status");
									list.add(bean);
								}
								uc_csList.setAdapter(new ReturngoodsActivityAdapter(
										CustomerserviceActivity.this, list));
							}
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(CustomerserviceActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		// The tag lets the shared queue cancel this request by name through cancelAll.
		request.setTag("returnResult");
		Myapplication.getHttpQueues().add(request);
	}
}
