/*
 * Shows the sub-categories of one category and links to its full goods list and to its brand
 * filter. onResume reloads through changeValue unless another page has just set changeD to false.
 * The flag is reset to true after each check, so a skip lasts for one showing only. changeValue
 * fetches the category by id and city id, rebuilds the list, and takes the id and name from the
 * response, which the two buttons then pass on.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ClassificationcontentAdapter;
import com.ht.xiaoshile.page.Bean.ClassificationcontentBean2a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类二级页面：一个一级分类下的二、三级分类（"id"），全部商品与品牌筛选
 */
public class Classificationcontent extends BaseActivity {

	/**
	 * Set in onCreate to the newest instance, so other pages can reach it; nothing here clears it
	 * when the page closes.
	 */
	public static Classificationcontent Instance;
	// false: 分类刚由changeData换过，下次显示时不再重新加载
	public boolean changeD = true;
	protected String id = "";
	protected String name = "";
	private ListView classLv;
	private TextView classTitle;
	private List<ClassificationcontentBean2a> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout());
		AppClose.getInstance().addActivity(this);
		Instance = this;
		// Without the extra, id stays "" and the first request is sent with an empty id.
		if (getIntent().getStringExtra("id") != null) {
			id = getIntent().getStringExtra("id");
		}
		classLv = (ListView) findViewById(R.id.classLv);
		classTitle = (TextView) findViewById(R.id.classTitle);
		findViewById(R.id.classAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("id", id);
				in.putExtra("name", name);
				in.setClass(Classificationcontent.this, CateMoreActivity.class);
				startActivity(in);
			}
		});
		findViewById(R.id.classBrand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand page gets the category through the stored "classId" preference, not
				// through the intent; commit writes it before that page starts.
				edit.putString("classId", id);
				edit.commit();
				Intent in = new Intent();
				in.putExtra("info", "class");
				in.setClass(Classificationcontent.this, GoodsScreeningBrand.class);
				startActivity(in);
			}
		});
	}

	protected int layout() {
		return R.layout.classificationcontent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (changeD) {
			changeValue();
		}
		// Resetting here means a changeD of false skips only this one reload.
		changeD = true;
	}

	// 重新加载本分类；选了品牌时打开该品牌的商品
	public void changeValue() {
		// A chosen brand_id opens the filtered goods page for this category on top, but the
		// category below it is still reloaded.
		if (!sp.getString("brand_id", "").equals("")) {
			Intent in = new Intent();
			in.putExtra("id", id);
			in.setClass(this, ClassificationFenShaiActivity.class);
			startActivity(in);
		}
		// With id "12" and no saved CityId, this gives "...cate_content&id=12&cityid=0".
		String url = AddressData.URLhead + "index.php?c=category&a=cate_content&id=" + id
				+ "&cityid=" + prefCityId.getString("CityId", "0");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// A fresh list is made on each reply, so a reload never adds to old rows.
						list = new ArrayList<ClassificationcontentBean2a>();
						try {
							// getString gives "null" when data is JSON null, so that case leaves
							// the list empty and the title unchanged.
							if (!result.getString("data").equals("null")) {
								JSONArray data = result.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject o = data.getJSONObject(i);
									ClassificationcontentBean2a bean = new ClassificationcontentBean2a();
									bean.goodsTypeId = o.getString("goodsTypeId");
									bean.goodsTypeName = o.getString("goodsTypeName");
									bean.goodsTypeImgUrl = o.getString("goodsTypeImgUrl");
									bean.goodsTypeList = new ArrayList<Map<String, Object>>();
									JSONArray types = o.getJSONArray("goodsTypeList");
									for (int j = 0; j < types.length(); j++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("goodsTypeId", types.getJSONObject(j).getString("goodsTypeId"));
										map.put("goodsTypeName", types.getJSONObject(j).getString("goodsTypeName"));
										map.put("goodsTypeImgUrl", types.getJSONObject(j).getString("goodsTypeImgUrl"));
										bean.goodsTypeList.add(map);
									}
									list.add(bean);
								}
								// The server's id and name replace the ones in use, so the buttons
								// and later reloads use them.
								id = result.getString("id");
								name = result.getString("name");
								classTitle.setText(name);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even after a parse error, showing the rows read before it, or none.
						classLv.setAdapter(new ClassificationcontentAdapter(Classificationcontent.this, list));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setTag("classcontent");
		Myapplication.getHttpQueues().add(request);
	}
}
