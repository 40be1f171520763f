/*
 * Lists the brands of the category stored as classId for the saved city, and records the brand the
 * user taps. loadBrands builds the GET URL from the "User" and "UserInfo" preferences, parses data
 * into ChooseBrandBean items and, once the adapter is set, calls brandClicks to wire the item
 * handler to the same list. A tap saves brand_id and brand_name to "User". When the "info" extra
 * is "class" it calls Classificationcontent.Instance.changeValue() and closes; otherwise it opens
 * Classificationgoods and then closes.
 */
package com.ht.xiaoshile.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ht.xiaoshile.page.Adapter.GoodsScreeningBrandAdapter;
import com.ht.xiaoshile.page.Bean.ChooseBrandBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsScreeningBrand extends BaseActivity {

	private TextView brandName;
	private GoodsScreeningBrandAdapter goodsScreeningBrandAdapter;
	private ListView brandeLV;
	private ImageButton back;
	private List<ChooseBrandBean> list;
	private SharedPreferences sp;
	private String info;
	/**
	 * Falls back to "0" when UserInfo holds no CityId; it goes into the cityid query parameter.
	 */
	private String cityID = "0";
	private SharedPreferences prefCityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goodsscreeningbrande_list);
		AppClose.getInstance().addActivity(this);

		brandeLV = (ListView) findViewById(R.id.brandeLV);
		sp = this.getSharedPreferences("User", Context.MODE_PRIVATE);
		// 取得全域变数
		prefCityId = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// 拿出纪录值
		cityID = prefCityId.getString("CityId", "0");
		back = (ImageButton) findViewById(R.id.brand_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsScreeningBrand.this.finish();
			}
		});
		// The caller must supply this extra, because each tap calls equals on it.
		info = getIntent().getStringExtra("info");

		brandName = (TextView) findViewById(R.id.classificationgoods_tv);
		// Shows the brand saved by an earlier pick, or 全部 if none has been saved yet.
		brandName.setText(sp.getString("brand_name", "全部"));

		loadBrands();

	}

	/**
	 * Runs only after the adapter is set from list, so position indexes the same list the rows
	 * show.
	 */
	private void brandClicks() {
		brandeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String brand_id;
				String brand_name;
				brand_id = list.get(position).brand_id;
				brand_name = list.get(position).brand_name;

				SharedPreferences.Editor editor = sp.edit();
				editor.putString("brand_id", brand_id);
				editor.putString("brand_name", brand_name);
				editor.commit();
				if (info.equals("class")) {
					Classificationcontent.Instance.changeValue();
					GoodsScreeningBrand.this.finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(GoodsScreeningBrand.this,
							Classificationgoods.class);
					startActivity(intent);
					GoodsScreeningBrand.this.finish();
				}
			}
		});
	}

	// 品牌数据获取
	private void loadBrands() {
		// An empty classId leaves cid empty in the URL.
		String id = sp.getString("classId", "");
		String brandURL = AddressData.URLhead
				+ "index.php?c=category&a=param&cid=" + id + "&t=brand"
				+ "&identity=0&cityid=" + cityID;
		JsonObjectRequest brandRequest = new JsonObjectRequest(
				Request.Method.GET, brandURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// Any item without brand_id or brand_name throws before the adapter is
						// built, so a partly bad reply shows no brands and sets no click handler.
						list = new ArrayList<ChooseBrandBean>();
						ChooseBrandBean chooseBrandBean;
						try {
							JSONArray jsonArray = result
									.getJSONArray("data");
							for (int j = 0; j < jsonArray.length(); j++) {
								chooseBrandBean = new ChooseBrandBean();

								chooseBrandBean.brand_id = jsonArray
										.getJSONObject(j).getString("brand_id");
								chooseBrandBean.brand_name = jsonArray
										.getJSONObject(j).getString("brand_name");

								list.add(chooseBrandBean);
							}
							goodsScreeningBrandAdapter = new GoodsScreeningBrandAdapter(
									GoodsScreeningBrand.this, list);
							// ListView 操作
							if (brandeLV != null) {
								brandeLV.setAdapter(null);
								brandeLV.setAdapter(goodsScreeningBrandAdapter);
								brandClicks();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// A failure leaves the list empty, and no item handler is set; a toast tells why.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(GoodsScreeningBrand.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		// The tag lets the shared Volley queue cancel this request by name.
		brandRequest.setTag("barand");
		Myapplication.getHttpQueues().add(brandRequest);
	}

}
