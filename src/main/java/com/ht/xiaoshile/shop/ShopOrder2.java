/*
 * Lists the supplier's orders and opens ShopOrderTO for the tapped one. onCreate wires the views,
 * calls show() and then changeData, whose Volley GET refills the shared list read by both the
 * adapter and the click listener. For each order, infor maps its three status strings to the key
 * ShopOrderTO receives as infor. onRestart reloads the list when the screen comes back. The static
 * instance lets other code call changeData on the live screen, and onDestroy clears it and cancels
 * requests tagged shopOrder2.
 */
package com.ht.xiaoshile.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ht.xiaoshile.page.Bean.ShopMOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理：本店铺的订单列表，点击进入ShopOrderTO处理
 */
public class ShopOrder2 extends BaseActivity {
	/**
	 * onDestroy clears it only if it still refers to this screen.
	 */
	public static ShopOrder2 instance;
	private ImageButton back;
	private ListView lv;
	private TextView none;
	private List<ShopMOrderBean> list = new ArrayList<ShopMOrderBean>();
	private ShopOrderAdapter adapter;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_order2);
		AppClose.getInstance().addActivity(this);
		instance = this;
		sp = getSharedPreferences("User", MODE_PRIVATE);
		back = (ImageButton) findViewById(R.id.shopOrder2_back);
		lv = (ListView) findViewById(R.id.shopOrder2_list);
		none = (TextView) findViewById(R.id.shopOrder2_none);
		adapter = new ShopOrderAdapter(this);
		lv.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShopMOrderBean bean = list.get(position);
				Intent in = new Intent(ShopOrder2.this, ShopOrderTO.class);
				in.putExtra("ooid", bean.oid);
				in.putExtra("uuid", bean.uid);
				in.putExtra("delivery_sn", bean.delivery_sn);
				in.putExtra("infor", infor(bean));
				startActivity(in);
			}
		});
		show();
		changeData();
	}

	/** 订单所处的步骤决定ShopOrderTO显示哪些操作按钮 */
	private String infor(ShopMOrderBean bean) {
		// The checks run in this order and the first match wins. An invalid or cancelled order
		// gets order1 whatever its pay or shipping state.
		if (bean.order_status.equals("无效") || bean.order_status.contains("取消"))
			return "order1";
		if (bean.shipping_status.equals("发货中"))
			return "order3";
		// Reached only when not 发货中. Any other shipping state except 未发货, or an order status
		// without 确认, gives order4. Because 未确认 contains 确认, it passes here and is caught by the
		// next check.
		if (!bean.shipping_status.equals("未发货") || !bean.order_status.contains("确认"))
			return "order4";
		if (bean.order_status.equals("未确认"))
			return "商铺订单";
		// Example: 已确认, 未付款, 未发货 returns order2, and the same order once paid falls through to
		// order10.
		if (bean.pay_status.equals("未付款"))
			return "order2";
		return "order10";
	}

	/** 重新加载订单列表（登录、退出和订单处理后调用） */
	public void changeData() {
		// With no user_id saved, the query carries uid=0.
		String url = AddressData.URLhead + "index.php?c=user&a=supplier_order_list&uid="
				+ sp.getString("user_id", "0");
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss();
						// Cleared first, so a failed parse or empty reply shows the none text
						// instead of old orders.
						list.clear();
						try {
							// The text "null" for data.list means no orders. A missing key throws
							// and lands in the catch.
							if (!response.getJSONObject("data").getString("list").equals("null")) {
								JSONArray ja = response.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									ShopMOrderBean bean = new ShopMOrderBean();
									bean.oid = o.getString("oid");
									bean.uid = o.getString("uid");
									bean.order_sn = o.getString("order_sn");
									bean.order_user = o.getString("order_user");
									bean.consignee = o.getString("consignee");
									bean.add_time = o.getString("add_time");
									bean.total_amount = o.getString("total_amount");
									bean.order_status = o.getString("order_status");
									bean.pay_status = o.getString("pay_status");
									bean.shipping_status = o.getString("shipping_status");
									bean.delivery_sn = o.getString("delivery_sn");
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							// A bad record stops the loop, and the orders parsed before it stay
							// listed.
							e.printStackTrace();
						}
						none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(ShopOrder2.this, "网络数据加载超时,请重新加载！", 100).show();
					}
				});
		// onDestroy cancels by this tag, so a late reply does not reach a destroyed screen.
		json.setTag("shopOrder2");
		Myapplication.getHttpQueues().add(json);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the screen returns from being stopped, for example back from
		// ShopOrderTO, so status changes made there show up.
		changeData();
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		Myapplication.getHttpQueues().cancelAll("shopOrder2");
		super.onDestroy();
	}

	private class ShopOrderAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ShopOrderAdapter(Context context) {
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
			// Recycled rows get every field rewritten below, so none keeps an earlier order's
			// text.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.shop_order2_item, null);
			ShopMOrderBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.shopOrder2_item_sn)).setText("订单号：" + bean.order_sn);
			((TextView) convertView.findViewById(R.id.shopOrder2_item_user)).setText(bean.order_user + "  " + bean.consignee);
			((TextView) convertView.findViewById(R.id.shopOrder2_item_time)).setText(bean.add_time);
			((TextView) convertView.findViewById(R.id.shopOrder2_item_amount)).setText(bean.total_amount);
			((TextView) convertView.findViewById(R.id.shopOrder2_item_status)).setText(bean.order_status
					+ "," + bean.pay_status + "," + bean.shipping_status);
			return convertView;
		}
	}
}
