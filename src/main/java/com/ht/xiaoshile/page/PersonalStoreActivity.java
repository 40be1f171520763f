/*
 * Store home page for the shop whose id is saved as shopSid. One GET request to store_info fills
 * the shop header, two goods grids (hot and new) and a list of category rows. goodsList parses
 * each grid's array into its own field list, and that same list is what the grid's adapter shows
 * and what its click handler indexes. A tap on a goods cell opens ClassificationGoodsCart with the
 * goods id. A tap on a category row opens CateMoreActivity with the category and the shop.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ShopAgoodsHotAdapter;
import com.ht.xiaoshile.page.Bean.CategoodsBean;
import com.ht.xiaoshile.page.Bean.ShopAgoodsBeanHot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页（"User" shopSid）：店铺信息、热销与新品、店铺分类
 */
public class PersonalStoreActivity extends BaseActivity {

	/**
	 * Set to the latest instance in onCreate and never cleared here.
	 */
	public static PersonalStoreActivity Instance;
	/**
	 * These lists back the hot and new grids, so a click position maps straight to a list index.
	 */
	public List<ShopAgoodsBeanHot> shopAgoodsBean = new ArrayList<ShopAgoodsBeanHot>();
	public List<ShopAgoodsBeanHot> shopAgoodsBeanNew = new ArrayList<ShopAgoodsBeanHot>();
	public List<CategoodsBean> categoodsBean = new ArrayList<CategoodsBean>();
	private GridView psHotGrid;
	private GridView psNewGrid;
	private LinearLayout psCateLayout;
	private ImageView psLogo;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalstore);
		AppClose.getInstance().addActivity(this);
		Instance = this;
		psHotGrid = (GridView) findViewById(R.id.psHotGrid);
		psNewGrid = (GridView) findViewById(R.id.psNewGrid);
		psCateLayout = (LinearLayout) findViewById(R.id.psCateLayout);
		psLogo = (ImageView) findViewById(R.id.psLogo);
		findViewById(R.id.psBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		psHotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The position is valid only because this adapter was built over shopAgoodsBean
				// itself in onResponse.
				goods(shopAgoodsBean.get(position).id);
			}
		});
		psNewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				goods(shopAgoodsBeanNew.get(position).id);
			}
		});
		shopInformation();
	}

	private void goods(String id) {
		Intent in = new Intent();
		in.putExtra("id", id);
		in.setClass(this, ClassificationGoodsCart.class);
		startActivity(in);
	}

	/**
	 * Clears the given list and refills it from data[key]. It returns the same list object, not a
	 * copy. A key whose value prints as "null" leaves the list empty. If any goods entry lacks a
	 * field, the JSONException ends parsing, and the entries added before it stay in the list.
	 */
	private List<ShopAgoodsBeanHot> goodsList(JSONObject data, String key, List<ShopAgoodsBeanHot> list) throws JSONException {
		list.clear();
		if (!data.getString(key).equals("null")) {
			JSONArray ja = data.getJSONArray(key);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				ShopAgoodsBeanHot bean = new ShopAgoodsBeanHot();
				bean.id = o.getString("id");
				bean.name = o.getString("name");
				bean.thumb = o.getString("thumb");
				bean.market_price = o.getString("market_price");
				bean.shop_price = o.getString("shop_price");
				bean.promote_price = o.getString("promote_price");
				bean.favourable = o.getString("favourable");
				bean.volume = o.getString("volume");
				bean.packages = o.getString("packages");
				list.add(bean);
			}
		}
		return list;
	}

	// 店铺信息与商品
	public void shopInformation() {
		// A user who is not logged in is sent as uid 0; the same uid is handed to both grid
		// adapters.
		uid = sp.getString("user_id", "0");
		String url = AddressData.URLhead + "index.php?c=store&a=store_info&sid=" + sp.getString("shopSid", "")
				+ "&uid=" + uid + "&cityid=" + prefCityId.getString("CityId", "0") + "&identity=0";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// Only errcode "1" is treated as an error; any other code goes on to
							// read data.
							if (result.getString("errcode").equals("1")) {
								Toast.makeText(PersonalStoreActivity.this, result.getString("errorMessage"), Toast.LENGTH_LONG).show();
								return;
							}
							JSONObject data = result.getJSONObject("data");
							JSONObject shop = data.getJSONObject("shop");
							((TextView) findViewById(R.id.psName)).setText(shop.getString("shop_name"));
							((TextView) findViewById(R.id.psPhone)).setText(shop.getString("service_phone"));
							((TextView) findViewById(R.id.psAddress)).setText(shop.getString("address"));
							((TextView) findViewById(R.id.psDesc)).setText(shop.getString("shop_desc"));
							String logo = shop.getString("shop_logo");
							// The logo URL is stored as the view's tag before loading starts.
							psLogo.setTag(logo);
							ImageUtil.img.imgBitmap(psLogo, logo, 0, 0, new ImageLoaderImg.imageInterface() {
								@Override
								public void imageload(Bitmap bitmap) {
									// A null bitmap leaves the layout's default logo in place.
									if (bitmap != null) {
										psLogo.setImageBitmap(bitmap);
									}
								}
							});
							psHotGrid.setAdapter(new ShopAgoodsHotAdapter(PersonalStoreActivity.this, goodsList(data, "hot", shopAgoodsBean), uid));
							psNewGrid.setAdapter(new ShopAgoodsHotAdapter(PersonalStoreActivity.this, goodsList(data, "new", shopAgoodsBeanNew), uid));
							// Clearing the beans and the row views first means a second call
							// rebuilds the categories instead of appending duplicates.
							categoodsBean.clear();
							psCateLayout.removeAllViews();
							// If "cate" is missing or not an array, the exception skips every
							// category, but the shop fields and both grids are already filled by
							// then.
							JSONArray cate = data.getJSONArray("cate");
							for (int i = 0; i < cate.length(); i++) {
								// Final so the row's click listener can read this category's cid
								// and title.
								final CategoodsBean bean = new CategoodsBean();
								bean.cid = cate.getJSONObject(i).getString("cid");
								bean.title = cate.getJSONObject(i).getString("title");
								bean.goods = new ArrayList<Map<String, Object>>();
								JSONArray goods = cate.getJSONObject(i).getJSONArray("goods");
								for (int j = 0; j < goods.length(); j++) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", goods.getJSONObject(j).getString("id"));
									map.put("name", goods.getJSONObject(j).getString("name"));
									bean.goods.add(map);
								}
								categoodsBean.add(bean);
								TextView row = (TextView) LayoutInflater.from(PersonalStoreActivity.this)
										.inflate(R.layout.classification_lable, psCateLayout, false);
								// The count is the number of goods in the category; for example, a
								// title 水果 with 3 goods shows as 水果（3）.
								row.setText(bean.title + "（" + bean.goods.size() + "）");
								row.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent in = new Intent();
										in.putExtra("id", bean.cid);
										in.putExtra("name", bean.title);
										in.putExtra("sid", sp.getString("shopSid", ""));
										in.setClass(PersonalStoreActivity.this, CateMoreActivity.class);
										startActivity(in);
									}
								});
								psCateLayout.addView(row);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(PersonalStoreActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		// The tag lets the shared queue cancel this request by name.
		request.setTag("personalstore");
		Myapplication.getHttpQueues().add(request);
	}
}
