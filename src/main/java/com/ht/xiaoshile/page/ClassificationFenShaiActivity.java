/*
 * Lists the goods of one category, filtered by the brand stored in the "User" preferences and
 * sorted by ascending shop price, and opens the detail page on tap. showList posts a JSON body to
 * the category endpoint and refills the public list. It then creates or refreshes a
 * ClassificationGoodsBeanAdapter with the uid and the "fenshai" mode. finish() removes the stored
 * brand, so brand_id and brand_name last only while this page is open.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ht.xiaoshile.page.Adapter.ClassificationGoodsBeanAdapter;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类下所选品牌（"User" brand_id）的商品，分类为"id"
 */
public class ClassificationFenShaiActivity extends BaseActivity {

	/**
	 * Holds the last created page so ClassificationActivity.finishActivity can close it.
	 */
	public static ClassificationFenShaiActivity Instance;
	/**
	 * Handed to the adapter by reference and cleared on each response.
	 */
	public List<ClassificationGoodsBean> list = new ArrayList<ClassificationGoodsBean>();
	private ListView fenshaiLv;
	private ClassificationGoodsBeanAdapter adapter;
	private String id;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classificationfenshai);
		AppClose.getInstance().addActivity(this);
		Instance = this;
		id = getIntent().getStringExtra("id");
		fenshaiLv = (ListView) findViewById(R.id.fenshaiLv);
		((TextView) findViewById(R.id.fenshaiTitle)).setText(sp.getString("brand_name", ""));
		findViewById(R.id.fenshaiBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fenshaiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				Intent in = new Intent();
				// goods_id, not the list position, is what the detail page needs.
				in.putExtra("id", list.get(position).goods_id);
				in.setClass(ClassificationFenShaiActivity.this, ClassificationGoodsCart.class);
				startActivity(in);
			}
		});
		showList();
	}

	@Override
	public void finish() {
		// 品牌只用于本页
		edit.remove("brand_id");
		edit.remove("brand_name");
		edit.commit();
		super.finish();
	}

	public void showList() {
		// "0" stands for a guest and is passed to the adapter to hide prices.
		uid = sp.getString("user_id", "0");
		JSONObject object = new JSONObject();
		try {
			object.put("uid", uid);
			object.put("identity", "0");
			object.put("id", id);
			// Only the first page is requested, with no keywords, sorted by shop_price ascending.
			object.put("page", 1);
			// The brand filter comes from the preferences; an empty string is sent when none is
			// stored.
			object.put("brand", sp.getString("brand_id", ""));
			object.put("keywords", "");
			object.put("sort", "shop_price");
			object.put("order", "ASC");
			// City id from the "UserInfo" preferences, "0" when unset.
			object.put("cityid", prefCityId.getString("CityId", "0"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				AddressData.URLhead + "index.php?c=category&a=index", object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Cleared before parsing. A "null" goodslist leaves the list empty; a
						// JSONException part-way keeps the items read so far.
						list.clear();
						try {
							JSONObject data = response.getJSONObject("data");
							// A null goodslist comes back from getString as the text "null" and is
							// checked before getJSONArray, which would throw.
							if (data.getString("goodslist").equals("null")) {
								Toast.makeText(ClassificationFenShaiActivity.this, "无此内容", Toast.LENGTH_LONG).show();
							} else {
								JSONArray ja = data.getJSONArray("goodslist");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									ClassificationGoodsBean bean = new ClassificationGoodsBean();
									bean.goods_id = o.getString("goods_id");
									bean.goods_thumb = o.getString("goods_thumb");
									bean.name = o.getString("name");
									bean.shop_price = o.getString("shop_price");
									bean.market_price = o.getString("market_price");
									bean.promote_price = o.getString("promote_price");
									bean.volume = o.getString("volume");
									bean.favourable = o.getString("favourable");
									bean.packages = o.getString("packages");
									bean.bonus = o.getString("bonus");
									bean.sales_count = o.getString("sales_count");
									bean.suggested_price = o.getString("suggested_price");
									bean.profit_price = o.getString("profit_price");
									bean.is_on_price = o.getString("is_on_price");
									bean.isagency = o.getString("isagency");
									bean.isverifystatus = o.getString("isverifystatus");
									bean.isapplyagency = o.getString("isapplyagency");
									bean.supplier_id = o.getString("supplier_id");
									list.add(bean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Created on the first response. Later responses pass the refilled list
						// and the current uid through onDateChange.
						if (adapter == null) {
							adapter = new ClassificationGoodsBeanAdapter(ClassificationFenShaiActivity.this, list, uid, "fenshai", null);
							fenshaiLv.setAdapter(adapter);
						} else {
							adapter.onDateChange(list, uid);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the list keeps its previous contents.
						Toast.makeText(ClassificationFenShaiActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		// Tag for cancelling by tag in the shared Volley queue.
		request.setTag("fenshai");
		Myapplication.getHttpQueues().add(request);
	}
}
