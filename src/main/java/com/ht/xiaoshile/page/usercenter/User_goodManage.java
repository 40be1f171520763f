/*
 * Shows the signed-in supplier's goods as a list and opens User_goodManageEdit for the tapped one.
 * onCreate wires the views, calls show() and then goodsMJson. goodsMJson makes a Volley GET that
 * refills the shared list, which both the adapter and the item-click listener read. Each response
 * or error calls dismiss(). The static instance lets code elsewhere call goodsMJson on the live
 * screen, and onDestroy clears it and cancels any request tagged goodsmanage.
 */
package com.ht.xiaoshile.page.usercenter;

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
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理：本店铺的商品列表，点击进入User_goodManageEdit编辑
 */
public class User_goodManage extends BaseActivity {
	/**
	 * Set in onCreate. onDestroy clears it only while it still refers to that same screen, so a
	 * newer screen's reference survives an older one being destroyed.
	 */
	public static User_goodManage instance;
	private ImageButton back;
	private ListView lv;
	private TextView none;
	/**
	 * Rebuilt on every response. The adapter's count and rows and the click handler all index into
	 * it, so they agree only once notifyDataSetChanged has run.
	 */
	private List<ClassificationGoodsBean> list = new ArrayList<ClassificationGoodsBean>();
	private GoodsAdapter adapter;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_manage);
		AppClose.getInstance().addActivity(this);
		instance = this;
		sp = getSharedPreferences("User", MODE_PRIVATE);
		back = (ImageButton) findViewById(R.id.goodsM_back);
		lv = (ListView) findViewById(R.id.goodsM_list);
		none = (TextView) findViewById(R.id.goodsM_none);
		adapter = new GoodsAdapter(this);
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
				ClassificationGoodsBean bean = list.get(position);
				Intent in = new Intent(User_goodManage.this, User_goodManageEdit.class);
				in.putExtra("gid", bean.goods_id);
				// 自营商品(3、4)不显示建议零售价，从本店售价开始编辑
				in.putExtra("suggested_price", bean.type.equals("3") || bean.type.equals("4") ? bean.shop_price : bean.suggested_price);
				in.putExtra("tag", bean.type);
				startActivity(in);
			}
		});
		// show() is paired with the dismiss() that both callbacks of goodsMJson make.
		show();
		goodsMJson();
	}

	/** 加载商品列表（编辑保存后也调用） */
	public void goodsMJson() {
		// With no user_id saved, the query carries uid=0.
		String url = AddressData.URLhead + "index.php?c=user&a=supplier_goods_list&uid="
				+ sp.getString("user_id", "0");
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dismiss();
						// Clearing before parsing means a failed or empty reply leaves an empty
						// list and shows the none text, not stale goods.
						list.clear();
						try {
							// data.list arrives as the text "null" when there are no goods, since
							// getString turns a JSON null into that string, so the array read is
							// skipped. A missing data or list key throws and is caught below.
							if (!response.getJSONObject("data").getString("list").equals("null")) {
								JSONArray ja = response.getJSONObject("data").getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									ClassificationGoodsBean bean = new ClassificationGoodsBean();
									bean.goods_id = o.getString("goods_id");
									bean.goods_name = o.getString("goods_name");
									bean.shop_price = o.getString("shop_price");
									bean.suggested_price = o.getString("suggested_price");
									// Stock is read from goods_number but kept in supplier_num,
									// which the row shows after 库存.
									bean.supplier_num = o.getString("goods_number");
									bean.type = o.getString("tag");
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							// A bad field in the middle of the array stops the loop here. Beans
							// parsed before it stay in the list and are still shown.
							e.printStackTrace();
						}
						none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(User_goodManage.this, "提示：数据加载超时，请重新加载！", 500).show();
					}
				});
		// onDestroy cancels by this tag, so a reply arriving after the screen closes does not
		// touch its views.
		json.setTag("goodsmanage");
		Myapplication.getHttpQueues().add(json);
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		Myapplication.getHttpQueues().cancelAll("goodsmanage");
		super.onDestroy();
	}

	private class GoodsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		GoodsAdapter(Context context) {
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
			// Recycled rows are reused as they are, and every text is rewritten below, so no value
			// from an earlier item remains.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.goods_manage_item, null);
			ClassificationGoodsBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.goods_manage_itemTV1)).setText(bean.goods_name);
			((TextView) convertView.findViewById(R.id.goods_manage_itemTV2)).setText("本店售价：" + bean.shop_price);
			((TextView) convertView.findViewById(R.id.goods_manage_itemTV4)).setText("库存：" + bean.supplier_num);
			((TextView) convertView.findViewById(R.id.goods_manage_itemTV5)).setText("建议零售价：" + bean.suggested_price);
			return convertView;
		}
	}
}
