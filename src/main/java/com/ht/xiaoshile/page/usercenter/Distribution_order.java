/*
 * Lists distribution orders for the current user. onCreate shows the loading indicator and calls
 * orderJson, which GETs distribution_order with the stored user_id, rebuilds list from the reply
 * and sets an OrderAdapter. The adapter reads the outer list and renders each order in the shared
 * library_item row layout. Each row shows buyer and amount as the title, the three status fields
 * joined by commas, and the add time.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.Distribution_order_2_1bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销订单：我代购和我的客户下的订单
 */
public class Distribution_order extends BaseActivity {
	private ImageButton back;
	private TextView none;
	private ListView lv;
	private List<Distribution_order_2_1bean> list = new ArrayList<Distribution_order_2_1bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distribution_order);
		AppClose.getInstance().addActivity(this);
		back = (ImageButton) findViewById(R.id.distOrder_back);
		none = (TextView) findViewById(R.id.distOrder_none);
		lv = (ListView) findViewById(R.id.distOrder_list);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show();
		orderJson();
	}

	private void orderJson() {
		String url = AddressData.URLhead + "index.php?c=user&a=distribution_order&uid="
				+ getSharedPreferences("User", MODE_PRIVATE).getString("user_id", "0");
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss();
						list.clear();
						try {
							// A JSON null list reads back as the text "null" and yields no rows. A
							// missing data or list key throws JSONException, which also leaves
							// list empty.
							if (!response.getJSONObject("data").getString("list").equals("null")) {
								JSONArray ja = response.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									Distribution_order_2_1bean bean = new Distribution_order_2_1bean();
									bean.order_id = o.getString("order_id");
									bean.user_name = o.getString("user_name");
									bean.total_amount = o.getString("total_amount");
									bean.add_time = o.getString("add_time");
									bean.order_status = o.getString("order_status");
									bean.pay_status = o.getString("pay_status");
									bean.shipping_status = o.getString("shipping_status");
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Shown when no bean was added, so an empty, null or unparsable reply all
						// end with the empty text visible.
						none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						lv.setAdapter(new OrderAdapter(Distribution_order.this));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(Distribution_order.this, "网络请求超时", Toast.LENGTH_LONG).show();
					}
				});
		json.setTag("distorder");
		Myapplication.getHttpQueues().add(json);
	}

	private class OrderAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		OrderAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.library_item, null);
			Distribution_order_2_1bean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.library_item_title)).setText(bean.user_name + "  " + bean.total_amount);
			((TextView) convertView.findViewById(R.id.library_item_text)).setText(bean.order_status + ","
					+ bean.pay_status + "," + bean.shipping_status);
			((TextView) convertView.findViewById(R.id.library_item_time)).setText(bean.add_time);
			return convertView;
		}
	}
}
