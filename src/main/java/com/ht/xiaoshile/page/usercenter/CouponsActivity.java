/*
 * Shows the user's coupons from one GET to bonus_list. show() runs before the request, and
 * dismiss() runs on each exit: success, parse error and network error. Parsed coupons go into the
 * list field, which the inner CouponsAdapter reads directly.
 */
package com.ht.xiaoshile.page.usercenter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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
import com.ht.xiaoshile.page.Bean.UcCouponsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class CouponsActivity extends BaseActivity {

	private ImageButton uc_coupons_back;
	private ListView uc_couponsList;
	private TextView uc_couponsNone;
	private List<UcCouponsBean> list = new ArrayList<UcCouponsBean>();
	SharedPreferences pref;
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_coupons);
		AppClose.getInstance().addActivity(this);
		uc_coupons_back = (ImageButton) findViewById(R.id.uc_coupons_back);
		uc_couponsList = (ListView) findViewById(R.id.uc_couponsList);
		uc_couponsNone = (TextView) findViewById(R.id.uc_couponsNone);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		// With no saved user the id defaults to "0" and that value is sent.
		userId = pref.getString("user_id", "0");
		uc_coupons_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show();
		couponsMethod();
	}

	private void couponsMethod() {
		String url = AddressData.URLhead + "index.php?c=user&a=bonus_list&uid=" + userId;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// A missing "data" object throws, and the catch below only dismisses
							// the dialog.
							JSONObject data = result.getJSONObject("data");
							// A "null" list value shows the empty-state text and attaches no
							// adapter.
							if (data.getString("list").equals("null")) {
								uc_couponsNone.setVisibility(View.VISIBLE);
							} else {
								JSONArray ja = data.getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									UcCouponsBean bean = new UcCouponsBean();
									bean.bonus_id = o.getString("bonus_id");
									bean.type_name = o.getString("type_name");
									bean.type_money = o.getString("type_money");
									bean.min_goods_amount = o.getString("min_goods_amount");
									bean.use_enddate = o.getString("use_enddate");
									bean.status = o.getString("status");
									bean.bonus_sn = o.getString("bonus_sn");
									// Coupons are appended without clearing, which suits a request
									// made once from onCreate.
									list.add(bean);
								}
								// The adapter is attached only after every coupon parsed; an error
								// mid-loop skips it and the list stays blank.
								uc_couponsList.setAdapter(new CouponsAdapter());
							}
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							// Dismisses on a parse error too, so the dialog does not stay open.
							dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(CouponsActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("couponsResult");
		Myapplication.getHttpQueues().add(request);
	}

	/**
	 * Reads the outer list by position; its count is the number of coupons parsed.
	 */
	class CouponsAdapter extends BaseAdapter {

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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and all five fields are looked up and overwritten each
			// time.
			if (convertView == null) {
				convertView = LayoutInflater.from(CouponsActivity.this).inflate(
						R.layout.uc_couponsitem, null);
			}
			// For min_goods_amount 100 the row reads "满100可用", and the end date gets the "有效期至："
			// prefix; the name, amount and status are shown as sent.
			UcCouponsBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.uc_couponsName)).setText(bean.type_name);
			((TextView) convertView.findViewById(R.id.uc_couponsMoney)).setText(bean.type_money);
			((TextView) convertView.findViewById(R.id.uc_couponsMin)).setText("满" + bean.min_goods_amount + "可用");
			((TextView) convertView.findViewById(R.id.uc_couponsDate)).setText("有效期至：" + bean.use_enddate);
			((TextView) convertView.findViewById(R.id.uc_couponsStatus)).setText(bean.status);
			return convertView;
		}
	}
}
