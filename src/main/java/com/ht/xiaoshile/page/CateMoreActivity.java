/*
 * Shows every goods item of one category in a grid and opens the goods detail page when an item is
 * tapped. AllGoodsMethod fetches the items with one GET request and refills cateMgoodsBean. It
 * then creates the inner adapter or refreshes it. The adapter reads that same list, plus the uid
 * stored by the request, to decide which prices and agent icons to show.
 * ClassificationActivity.finishActivity uses Instance to close the page.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Bean.CateMgoodsBean;
import com.ht.xiaoshile.page.slideshow.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个分类（"id"，标题"name"）的全部商品
 */
public class CateMoreActivity extends BaseActivity {

	/**
	 * Set to the last created page and not cleared on destroy.
	 */
	public static CateMoreActivity Instance;
	/**
	 * Shared with the adapter by reference. Each response clears and refills it.
	 */
	public List<CateMgoodsBean> cateMgoodsBean = new ArrayList<CateMgoodsBean>();
	private GridView catemGridView;
	private CateMoreAdapter adapter;
	private String id;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.catemore);
		AppClose.getInstance().addActivity(this);
		Instance = this;
		// Category id sent as cat_id in every request.
		id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.catemTitle)).setText(getIntent().getStringExtra("name"));
		catemGridView = (GridView) findViewById(R.id.catemGridView);
		findViewById(R.id.catemBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		catemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				Intent in = new Intent();
				// The adapter indexes the same list, so a grid position maps straight to a bean.
				in.putExtra("id", cateMgoodsBean.get(position).id);
				in.setClass(CateMoreActivity.this, ClassificationGoodsCart.class);
				startActivity(in);
			}
		});
		// The first load shows the loading dialog.
		AllGoodsMethod(true);
	}

	// 加载该分类的商品；dialog为true时显示加载框
	public void AllGoodsMethod(boolean dialog) {
		if (dialog) {
			show();
		}
		// Kept in a field because getView reads it later; "0" means no user is logged in.
		uid = sp.getString("user_id", "0");
		// sid is added only when the intent carries it.
		String sid = getIntent().getStringExtra("sid");
		// Example: category 12 in city 5 for a guest gives
		// "…get_goods&cat_id=12&cityid=5&uid=0&identity=0".
		String url = AddressData.URLhead + "index.php?c=index&a=get_goods&cat_id=" + id + "&cityid="
				+ prefCityId.getString("CityId", "0") + "&uid=" + uid + "&identity=0" + (sid == null ? "" : "&sid=" + sid);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// Dismissed before parsing, so the dialog closes even when the JSON is
						// bad.
						dismiss();
						// Cleared before parsing. If data is "null" the grid is empty; if a
						// JSONException stops parsing part-way, only the items read before it
						// stay.
						cateMgoodsBean.clear();
						try {
							// The server sends a null data field when the category is empty.
							// getString returns that as the text "null", and it is checked before
							// getJSONArray, which would throw on it.
							if (!result.getString("data").equals("null")) {
								JSONArray data = result.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject o = data.getJSONObject(i);
									CateMgoodsBean bean = new CateMgoodsBean();
									bean.id = o.getString("id");
									bean.name = o.getString("name");
									bean.thumb = o.getString("thumb");
									bean.shop_price = o.getString("shop_price");
									bean.market_price = o.getString("market_price");
									bean.promote_price = o.getString("promote_price");
									bean.suggested_price = o.getString("suggested_price");
									bean.profit_price = o.getString("profit_price");
									bean.is_on_price = o.getString("is_on_price");
									bean.isagency = o.getString("isagency");
									bean.isapplyagency = o.getString("isapplyagency");
									bean.isverifystatus = o.getString("isverifystatus");
									cateMgoodsBean.add(bean);
								}
							} else {
								Toast.makeText(CateMoreActivity.this, "无此内容", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter is created on the first response and only notified after
						// that.
						if (adapter == null) {
							adapter = new CateMoreAdapter();
							catemGridView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						// On a network error the list keeps its previous contents.
						Toast.makeText(CateMoreActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		// The tag marks the request in the shared Volley queue so it can be cancelled by tag.
		request.setTag("catemore");
		Myapplication.getHttpQueues().add(request);
	}

	private class CateMoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cateMgoodsBean.size();
		}

		@Override
		public Object getItem(int position) {
			return cateMgoodsBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the row view is reused; the child views are looked up again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(CateMoreActivity.this).inflate(R.layout.shop_griditem, null);
			}
			final CateMgoodsBean bean = cateMgoodsBean.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.shop_gridItemImage);
			ImageView shop_dl = (ImageView) convertView.findViewById(R.id.shop_dl);
			TextView price = (TextView) convertView.findViewById(R.id.shop_gridItemShopprice);
			TextView suggested = (TextView) convertView.findViewById(R.id.shop_suggested_price);
			TextView market = (TextView) convertView.findViewById(R.id.shop_gridItemMarketprice);
			TextView profit = (TextView) convertView.findViewById(R.id.shop_profit_price);
			image.setTag(bean.thumb);
			ImageLoaderUtil.getImage(CateMoreActivity.this, image, bean.thumb, R.drawable.ic_launcher, R.drawable.ic_launcher, 0, 0);
			((TextView) convertView.findViewById(R.id.shop_gridItemName)).setText(bean.name);
			// A recycled row could still hold the apply listener of another item, so it is cleared
			// before the state is chosen.
			shop_dl.setOnClickListener(null);
			// Guest: every price is replaced by a login hint, and the agent icon is hidden.
			if (uid.equals("0")) {
				price.setText("代理价登录后查看");
				suggested.setText("建议售价:登录后查看");
				market.setText("市场采购价:登录后查看");
				profit.setText("登录后查看");
				shop_dl.setVisibility(View.GONE);
			} else {
				shop_dl.setVisibility(View.VISIBLE);
				market.setText("市场采购价:" + bean.market_price);
				profit.setText(bean.profit_price);
				// isapplyagency "0" shows the apply icon, which is the only clickable state.
				// Otherwise the icon shows the pending state while isagency is "0", and the agent
				// icon after that.
				if (bean.isapplyagency.equals("0")) {// 代理商申请
					shop_dl.setBackgroundResource(R.drawable.agent_sq);
					shop_dl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomePageActivity.instance.agentSumbit("CateMoreActivity", bean.id, null, "0", null);
						}
					});
				} else {
					shop_dl.setBackgroundResource(bean.isagency.equals("0") ? R.drawable.agent_examin : R.drawable.agent_y);
				}
				// Prices are hidden only when all three flags are "0". For example, is_on_price
				// "0" with isagency "1" still shows the price.
				if (bean.is_on_price.equals("0") && bean.isagency.equals("0") && bean.isverifystatus.equals("0")) {
					price.setText("代理价签约后查看");
					suggested.setText("建议售价:签约后查看");
				} else {
					// An empty promote_price falls back to shop_price.
					price.setText(bean.promote_price.equals("") ? bean.shop_price : bean.promote_price);
					suggested.setText("建议售价:" + bean.suggested_price);
				}
			}
			return convertView;
		}
	}
}
