/*
 * Loads and lists one kind of warehouse record. The static library method is shared by this screen
 * and the inbound, outbound, log and real-time stock screens; each sets the library_list layout
 * and passes its own title, server action and kind. library wires the title and back button, GETs
 * the action for the stored user_id, parses each entry's fields by kind into LibraryBean objects,
 * and hands them to a LibraryAdapter that formats each row by the same kind. The kind numbers must
 * agree between the parser and the adapter.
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
import com.ht.xiaoshile.page.Bean.LibraryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库列表：各库的商品库存。入库、出库、日志、实时库存几个界面也用这里的加载和列表
 */
public class Library_listActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.library_list);
		AppClose.getInstance().addActivity(this);
		library(this, "仓库列表", "library_list", 1);
	}

	/** 加载仓库的一种记录(kind 1列表 2入库 3出库 4日志 5实时库存)并显示 */
	static void library(final BaseActivity activity, String title, String action, final int kind) {
		((TextView) activity.findViewById(R.id.library_title)).setText(title);
		((ImageButton) activity.findViewById(R.id.library_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// Views are looked up on the passed activity, so the caller must already have set a layout
		// containing these ids.
		final ListView lv = (ListView) activity.findViewById(R.id.library_list);
		final TextView none = (TextView) activity.findViewById(R.id.library_none);
		// MODE_PRIVATE is a static constant of Context, reachable here without an instance.
		// user_id defaults to "0".
		String uid = activity.getSharedPreferences("User", MODE_PRIVATE).getString("user_id", "0");
		String url = AddressData.URLhead + "index.php?c=user&a=" + action + "&uid=" + uid;
		// Called without an instance because library is static, so show and dismiss must be static
		// members of BaseActivity. show is paired with dismiss in both callbacks.
		show();
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss();
						// A fresh list is built per response and passed to the new adapter, so no
						// two screens or responses share rows.
						List<LibraryBean> list = new ArrayList<LibraryBean>();
						try {
							if (!response.getJSONObject("data").getString("list").equals("null")) {
								JSONArray ja = response.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									LibraryBean bean = new LibraryBean();
									// Numbering is one-based in reply order. For example, the
									// third entry gets no 3 and is titled "3．" followed by its
									// goods name.
									bean.no = i + 1;
									bean.goods_name = o.getString("goods_name");
									bean.store_name = o.getString("store_name");
									// goods_name and store_name are read for every kind. Beyond
									// those, only the given kind's fields are read, and the rest
									// stay unset on the bean.
									if (kind == 1) {
										bean.goods_attr_name = o.getString("goods_attr_name");
										bean.goods_number = o.getString("goods_number");
									} else if (kind == 2) {
										bean.inout_sn = o.getString("inout_sn");
										bean.number_yingshou = o.getString("number_yingshou");
										bean.number_shishou = o.getString("number_shishou");
										bean.add_time = o.getString("add_time");
										bean.action_user = o.getString("action_user");
									} else if (kind == 3) {
										bean.delivery_sn = o.getString("delivery_sn");
										bean.order_sn = o.getString("order_sn");
										bean.consignee = o.getString("consignee");
										bean.goods_number = o.getString("goods_number");
										bean.status = o.getString("status");
										bean.time = o.getString("time");
									} else if (kind == 4) {
										bean.firm_offer_num = o.getString("firm_offer_num");
										bean.update_num = o.getString("update_num");
										bean.instant_num = o.getString("instant_num");
										bean.check_time = o.getString("check_time");
										bean.action_user = o.getString("action_user");
									} else {
										// Kind 5, and any value outside 1 to 4, takes this branch.
										bean.instant_num = o.getString("instant_num");
										bean.update_num = o.getString("update_num");
										bean.chayi = o.getString("chayi");
									}
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						lv.setAdapter(new LibraryAdapter(activity, list, kind));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(activity, "网络请求超时", Toast.LENGTH_LONG).show();
					}
				});
		// All five screens share the tag "library", so cancelling by that tag reaches whichever of
		// them has a request queued.
		json.setTag("library");
		Myapplication.getHttpQueues().add(json);
	}

	static class LibraryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<LibraryBean> mlist;
		private int kind;

		LibraryAdapter(Context context, List<LibraryBean> list, int kind) {
			mInflater = LayoutInflater.from(context);
			mlist = list;
			this.kind = kind;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.library_item, null);
			LibraryBean b = mlist.get(position);
			// time stays empty for kinds 1 and 5, which carry no timestamp. text is assigned in
			// every branch below.
			String title = b.no + "．" + b.goods_name, text, time = "";
			if (kind == 1) {
				title += " " + b.goods_attr_name;
				// Kind 1 example: goods_number 8 gives the store name followed by "  库存：8".
				text = b.store_name + "  库存：" + b.goods_number;
			} else if (kind == 2) {
				text = "入库单" + b.inout_sn + "  " + b.store_name + "  应收：" + b.number_yingshou + "  实收：" + b.number_shishou;
				time = b.add_time + "  " + b.action_user;
			} else if (kind == 3) {
				text = "发货单" + b.delivery_sn + "  订单" + b.order_sn + "  " + b.consignee + "  " + b.store_name
						+ "  数量：" + b.goods_number + "  " + b.status;
				time = b.time;
			} else if (kind == 4) {
				text = b.store_name + "  原库存：" + b.firm_offer_num + "  变动：" + b.update_num + "  现库存：" + b.instant_num;
				time = b.check_time + "  " + b.action_user;
			} else {
				text = b.store_name + "  实时库存：" + b.instant_num + "  待发：" + b.update_num + "  可用：" + b.chayi;
			}
			((TextView) convertView.findViewById(R.id.library_item_title)).setText(title);
			((TextView) convertView.findViewById(R.id.library_item_text)).setText(text);
			((TextView) convertView.findViewById(R.id.library_item_time)).setText(time);
			return convertView;
		}
	}
}
