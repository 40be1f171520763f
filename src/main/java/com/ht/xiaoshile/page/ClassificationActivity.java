/*
 * Runs the category tab. The top-level categories are loaded into the left list, and a tap passes
 * the chosen id to changeData. changeData stores it in the inherited id and calls changeValue from
 * Classificationcontent to redraw the right side. The search button stores the query in the "User"
 * preferences and opens Classificationgoods with an empty id. finishActivity closes the goods
 * pages reachable through their static instance fields.
 */
package com.ht.xiaoshile.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Bean.ClassificationlableBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类（第二个标签页）：左边一级分类，右边所选分类的内容（Classificationcontent），搜索
 */
public class ClassificationActivity extends Classificationcontent {

	public static ClassificationActivity Instance;
	private ListView classLableLv;
	private AutoCompleteTextView classSearch;
	private List<ClassificationlableBean> lableList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static and holding the last created tab page.
		Instance = this;
		classLableLv = (ListView) findViewById(R.id.classLableLv);
		classSearch = (AutoCompleteTextView) findViewById(R.id.classSearch);
		findViewById(R.id.classSearchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = classSearch.getText().toString();
				// An empty query does nothing.
				if (!s.equals("")) {
					// The brand and category keys are cleared and the query stored. commit()
					// writes synchronously, so the values are saved before the next page starts.
					edit.remove("brand_id");
					edit.remove("brand_name");
					edit.putString("searchName", s);
					edit.putString("classId", "");
					edit.commit();
					Intent in = new Intent();
					// An empty id, so the category is left unset for the search.
					in.putExtra("id", "");
					in.setClass(ClassificationActivity.this, Classificationgoods.class);
					startActivity(in);
				}
			}
		});
		lable();
	}

	@Override
	protected int layout() {
		return R.layout.classification;
	}

	// 一级分类
	private void lable() {
		String url = AddressData.URLhead + "index.php?c=category&a=cate_top";
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// Names are added in the same order as lableList, so one list position
						// indexes both.
						lableList = new ArrayList<ClassificationlableBean>();
						List<String> names = new ArrayList<String>();
						try {
							JSONArray data = result.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								ClassificationlableBean bean = new ClassificationlableBean();
								bean.id = data.getJSONObject(i).getString("id");
								bean.name = data.getJSONObject(i).getString("name");
								lableList.add(bean);
								names.add(bean.name);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter and click listener are set even after a parse error. They
						// then cover only the categories read before it.
						classLableLv.setAdapter(new ArrayAdapter<String>(ClassificationActivity.this,
								R.layout.classification_lable, names));
						classLableLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
								changeData(lableList.get(position).id);
							}
						});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setTag("classlable");
		Myapplication.getHttpQueues().add(request);
	}

	// 显示该一级分类
	public void changeData(String id) {
		// id is the field inherited from Classificationcontent that changeValue reads.
		this.id = id;
		changeValue();
	}

	// 关闭从分类页打开的商品页面
	public void finishActivity() {
		Activity[] pages = { Classificationgoods.instance, ClassificationGoodsCart.Instance,
				ClassificationFenShaiActivity.Instance, CateMoreActivity.Instance };
		// A null entry means that page type has not been opened yet, and it is skipped.
		for (Activity a : pages) {
			if (a != null) {
				a.finish();
			}
		}
	}
}
