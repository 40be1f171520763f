/*
 * Lists the user's saved addresses, and a tap on one asks the server to make it the default.
 * addressList fetches and rebuilds the shared list. setDefault sends the chosen id, then reloads
 * the list or, when opened with fromadd "AccountActivity", closes the screen. A list request still
 * pending when the screen is destroyed is cancelled.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.ht.xiaoshile.page.Adapter.UcAddressAdapter;
import com.ht.xiaoshile.page.Bean.UcAddressBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址：用户的地址列表，点击一条设为默认地址；从提交订单页（fromadd）进入时设好后返回。
 */
public class AddressActivity extends BaseActivity {

	private ListView ucAddressList;
	private TextView ucAddressNone;
	private ImageButton ucAddressBack;
	private UcAddressAdapter adapter;
	private List<UcAddressBean> list = new ArrayList<UcAddressBean>();
	/**
	 * fromadd comes from the launching intent; only "AccountActivity" makes a successful default
	 * change finish this screen.
	 */
	String userId, fromadd;
	String listUrl = AddressData.URLhead + "index.php?c=user&a=address_list&uid=";
	String defaultUrl = AddressData.URLhead + "index.php?c=user&a=address_default&uid=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_address);
		AppClose.getInstance().addActivity(this);
		// With no saved id, userId is empty and the list URL ends in "uid=".
		userId = sp.getString("user_id", "");
		fromadd = getIntent().getStringExtra("fromadd");
		ucAddressList = (ListView) findViewById(R.id.ucAddressList);
		ucAddressNone = (TextView) findViewById(R.id.ucAddressNone);
		ucAddressBack = (ImageButton) findViewById(R.id.ucAddressBack);
		adapter = new UcAddressAdapter(this, list);
		ucAddressList.setAdapter(adapter);
		ucAddressBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ucAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the address_id of the tapped row from the same list the adapter shows.
				setDefault(list.get(position).address_id);
			}
		});
		show();
		addressList();
	}

	// 地址列表
	private void addressList() {
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, listUrl + userId, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						dismiss();
						// The list is cleared before the rebuild, so a reload after setDefault
						// does not duplicate rows. An error mid-parse leaves only the rows read so
						// far.
						list.clear();
						try {
							if (!result.getString("data").equals("null")) {
								JSONArray array = result.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									UcAddressBean bean = new UcAddressBean();
									bean.address_id = o.getString("address_id");
									bean.consignee = o.getString("consignee");
									bean.mobile = o.getString("mobile");
									bean.address = o.getString("address");
									bean.province = o.getString("province");
									bean.city = o.getString("city");
									bean.district = o.getString("district");
									bean.villages = o.getString("villages");
									bean.villagesname = o.getString("villagesname");
									bean.is_default = o.getString("is_default");
									bean.is_invalid = o.getString("is_invalid");
									list.add(bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The empty-state text shows for a "null" data value, for zero rows, or
						// for an error before the first row.
						ucAddressNone.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(AddressActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
		request.setTag("addressList");
		Myapplication.getHttpQueues().add(request);
	}

	// 设为默认地址（提交订单页通过 useradr 读回）
	private void setDefault(String addressId) {
		// For user 12 and address 34 the URL is defaultUrl followed by "12&address_id=34".
		JsonObjectRequest request = new JsonObjectRequest(Method.GET,
				defaultUrl + userId + "&address_id=" + addressId, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// The server's message is shown whatever the outcome.
							Toast.makeText(AddressActivity.this, result.getString("errorMessage"),
									Toast.LENGTH_SHORT).show();
							// Any errcode other than "1" counts as success: errcode "0" finishes
							// or reloads, while "1" leaves the list unchanged.
							if (!result.getString("errcode").equals("1")) {
								if ("AccountActivity".equals(fromadd)) {
									finish();
								} else {
									// Reloading refreshes the is_default values the list shows.
									addressList();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AddressActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
		request.setTag("addressDefault");
		Myapplication.getHttpQueues().add(request);
	}

	@Override
	protected void onDestroy() {
		// Cancels a still-pending list request by its tag, so its callback does not update this
		// destroyed screen.
		Myapplication.getHttpQueues().cancelAll("addressList");
		super.onDestroy();
	}
}
