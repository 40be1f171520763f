/*
 * Lists a distributor's customers and lets the distributor buy on one customer's behalf. onCreate
 * resolves staffId, then customerJson fetches my_customers for it and rebuilds list, which the
 * inner CustomerAdapter reads directly. Tapping a row's buy button runs daiGou, which swaps the
 * ids stored in the User preferences and moves the app to the category tab. The preference keys
 * userID and user_id are the state this screen shares with other screens.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.ht.xiaoshile.page.Bean.Distribution_Customer_2_1bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户：为客户代购。代购时userID保存自己的user_id，user_id换成客户的，
 * 下单成功页和用户中心再换回来
 */
public class Distribution extends BaseActivity {
	private ImageButton back;
	private TextView title, none;
	private ListView lv;
	private List<Distribution_Customer_2_1bean> list = new ArrayList<Distribution_Customer_2_1bean>();
	private SharedPreferences sp;
	private Editor edit;
	/**
	 * The distributor's own id. It is used for the customer query and saved back as userID when a
	 * proxy purchase starts.
	 */
	private String staffId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distribution_customer);
		AppClose.getInstance().addActivity(this);
		sp = getSharedPreferences("User", MODE_PRIVATE);
		edit = sp.edit();
		// While a proxy purchase is active, userID holds the distributor and user_id holds the
		// customer, so reading userID first keeps the query on the distributor. For example, staff
		// 12 buying for customer 34 stores userID=12 and user_id=34, and staffId resolves to 12.
		// With no proxy purchase, userID is empty and user_id is used.
		staffId = sp.getString("userID", "");
		if (staffId.equals(""))
			staffId = sp.getString("user_id", "0");
		back = (ImageButton) findViewById(R.id.distCustomer_back);
		title = (TextView) findViewById(R.id.distCustomer_title);
		none = (TextView) findViewById(R.id.distCustomer_none);
		lv = (ListView) findViewById(R.id.distCustomer_list);
		// The caller may pass distitle="hpImg2" to retitle the screen. Any other value, or no
		// extra, keeps the layout's title.
		if ("hpImg2".equals(getIntent().getStringExtra("distitle")))
			title.setText("代购下单");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show();
		customerJson();
	}

	private void customerJson() {
		String url = AddressData.URLhead + "index.php?c=user&a=my_customers&uid=" + staffId;
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss();
						// Cleared before parsing, so a repeat response replaces the rows rather
						// than appending to them.
						list.clear();
						try {
							if (!response.getJSONObject("data").getString("list").equals("null")) {
								JSONArray ja = response.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									Distribution_Customer_2_1bean bean = new Distribution_Customer_2_1bean();
									bean.user_id = o.getString("user_id");
									bean.user_name = o.getString("user_name");
									bean.mobile_phone = o.getString("mobile_phone");
									bean.buy_amout = o.getString("buy_amout");
									bean.user_buytime = o.getString("user_buytime");
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The empty text shows whenever no bean was added: a null list, an empty
						// array, or a JSONException before the first entry all lead here with size
						// 0.
						none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						// A new adapter is set on each response. It reads the outer list field
						// rather than a copy.
						lv.setAdapter(new CustomerAdapter(Distribution.this));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(Distribution.this, "网络请求超时", Toast.LENGTH_LONG).show();
					}
				});
		json.setTag("distcustomer");
		Myapplication.getHttpQueues().add(json);
	}

	/** 为客户代购：去分类选购商品 */
	private void daiGou(Distribution_Customer_2_1bean bean) {
		// staffId goes to userID and the customer's id replaces user_id. commit writes
		// synchronously, so both values are stored before the tab switch below brings up screens
		// that read them.
		edit.putString("userID", staffId);
		edit.putString("user_id", bean.user_id);
		edit.commit();
		Toast.makeText(this, "正在为" + bean.user_name + "代购，请从分类内选购商品", Toast.LENGTH_LONG).show();
		Myapplication myapp = (Myapplication) getApplication();
		// Tab index 1 and rb2 are selected together on the shared application object. Only then is
		// exit called on AppClose, the registry every screen here joins in onCreate.
		myapp.getOnlyTabHost().setCurrentTab(1);
		myapp.getRb2().setChecked(true);
		AppClose.getInstance().exit();
	}

	private class CustomerAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		CustomerAdapter(Context context) {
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
				convertView = mInflater.inflate(R.layout.distribution_customer_item, null);
			// Made final so the click listener captures this row's bean. The listener is set again
			// on every bind because convertView may be a recycled row that held another customer.
			final Distribution_Customer_2_1bean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.distCustomer_item_name)).setText(bean.user_name + "  " + bean.mobile_phone);
			((TextView) convertView.findViewById(R.id.distCustomer_item_amount)).setText("累计购买：" + bean.buy_amout
					+ "  最近购买：" + bean.user_buytime);
			convertView.findViewById(R.id.distCustomer_item_buy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					daiGou(bean);
				}
			});
			return convertView;
		}
	}
}
