/*
 * Lists the current user's out-of-stock booking records. my_recordJS requests the records for the
 * user id kept in the "User" preferences, stores the whole returned array in ja and shows at most
 * its first 10 entries. Each scroll-to-bottom onLoad then copies up to 10 more entries from ja
 * into the shared list, so paging happens locally over one response. A pull-to-refresh repeats the
 * request and replaces the list. An empty result swaps the list for a placeholder, and tapping a
 * row opens the goods cart screen for that row's goods_id.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.MyLack_recordAdapter;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.MyLack_recordBean;
import com.ht.xiaoshile.page.ClassificationGoodsCart;
import com.ht.xiaoshile.page.LoadListView;
import com.ht.xiaoshile.page.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的缺货登记记录
 */
public class MyLack_record extends BaseActivity implements LoadListView.ILoadListener {

	private ImageButton back;
	private LoadListView lv;
	/**
	 * Rows currently shown. Each response replaces this list, getLoadData grows it, and the click
	 * listener reads it by row position.
	 */
	private List<MyLack_recordBean> list;
	private String uid;
	/**
	 * Sent as the page parameter. Nothing in this class changes it, so every request asks for page
	 * 1.
	 */
	private int nowpage = 1;
	/**
	 * Set once getLoadData finds that every entry of ja is already shown. It is cleared before a
	 * refresh so the list can page again.
	 */
	private boolean over;
	private JSONArray ja;
	MyLack_recordAdapter myLack_recordAdapter;
	/**
	 * Counts the entries added during the current load. It is capped at 10 and reset to 0 after
	 * each load.
	 */
	private int loadNum;
	private SharedPreferences sp;
	/**
	 * num is the length of ja. num2 is the number of rows shown right after a response, the
	 * smaller of num and 10.
	 */
	private int num;
	private int num2;
	private RelativeLayout layout, layout2;
	private RefreshableView sv;
	private int pagecount; // 总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mylack_record);
		AppClose.getInstance().addActivity(this);
		init();

		my_recordJS();

	}

	private void init() {
		back = (ImageButton) findViewById(R.id.mylack_record_back);
		lv = (LoadListView) findViewById(R.id.mylack_recordList);
		sv = (RefreshableView) findViewById(R.id.mylack_recordSV);
		layout = (RelativeLayout) findViewById(R.id.my_recordRl);

		// Without a stored id, uid is an empty string and the request is still sent with it.
		sp = getSharedPreferences("User", MODE_PRIVATE);
		uid = sp.getString("user_id", "");

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		if (sv != null) {
			sv.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

				@Override
				public void onRefresh() {
					try {
						Thread.sleep(1500);
						over = false;
						if (lv != null) {
							my_recordJS();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// This only queues the request; the new data arrives later through onResponse.
					sv.finishRefreshing();

				}
			}, 0);
		}

	}

	private void my_recordJS() {
		String recordUrl = AddressData.URLhead
				+ "?c=user&a=booking_list_new&uid=" + uid + "&page=" + nowpage
				+"&identity=0"; // 注意分页

		JsonObjectRequest arrivedJO = new JsonObjectRequest(Request.Method.GET,
				recordUrl, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {

						// A new list is built on every response, so a refresh drops the rows that
						// earlier loads added.
						list = new ArrayList<MyLack_recordBean>();
						try {
							JSONObject data = arg0.getJSONObject("data");
							
							
							// getString returns the text form of the value, so a JSON null list
							// equals "null". The refresh view is then hidden, the placeholder is
							// added and showListView is skipped.
							if (data.getString("list").equals("null")) {
								sv.setVisibility(View.GONE);
								goinImg();
								return;
							}
							
							ja = data.getJSONArray("list");
							
							num = ja.length();
							// Example: 25 records give num 25 and num2 10; 4 records give num2 4.
							if (num > 10) { // 注意分页
								num2 = 10;
							} else {
								num2 = num;
							}

							// A record missing any of these keys throws, which ends the loop,
							// skips showListView and only logs.
							for (int i = 0; i < num2; i++) {
								MyLack_recordBean rbean = new MyLack_recordBean();
								rbean.goods_name = ja.getJSONObject(i)
										.getString("goods_name");
								rbean.goods_id = ja.getJSONObject(i)
										.getString("goods_id");
								rbean.goods_number = ja.getJSONObject(i)
										.getString("goods_number");
								rbean.goods_img = ja.getJSONObject(i)
										.getString("goods_img");
								rbean.booking_time = ja.getJSONObject(i)
										.getString("booking_time");
								rbean.goods_desc = ja.getJSONObject(i)
										.getString("goods_desc");
								rbean.is_dispose = ja.getJSONObject(i)
										.getString("is_dispose");
								list.add(rbean);
							}
							showListView(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(MyLack_record.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}

				});
		arrivedJO.setTag("my_recordJS");
		Myapplication.getHttpQueues().add(arrivedJO);
	}

	private void goodsToCart() {// 用户响应缺货登记里面的item点击情况，显示购物车界面
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent in = new Intent();
					in.putExtra("id", list.get(position).goods_id);
					in.setClass(MyLack_record.this,
							ClassificationGoodsCart.class);
					startActivity(in);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 显示list
	private void showListView(List<MyLack_recordBean> list) {
		// The first call wires the load listener, the adapter and the click listener. Later calls
		// pass the new or grown list to onDateChange.
		if (myLack_recordAdapter == null) {
			lv.setInterface(this);
			myLack_recordAdapter = new MyLack_recordAdapter(this, list);
			if (lv != null) {
				lv.setAdapter(null);
				lv.setAdapter(myLack_recordAdapter);
				goodsToCart();
			}

		} else {
			myLack_recordAdapter.onDateChange(list);
		}
	}

	private void getLoadData() {

		// With 25 records, the first load adds entries 10 to 19 and the second adds 20 to 24. Only
		// the third load finds size equal to num and sets over.
		if (list.size() == num) {
			over = true;
		} else {
			for (int i = 0; i < num; i++) {
				// Requiring the index to equal the current size appends entries in order with no
				// gaps. loadNum stops the adding after 10 entries per call.
				if (list.size() == i && loadNum < 10) {
					try {
						MyLack_recordBean mbean = new MyLack_recordBean();
						mbean.goods_name = ja.getJSONObject(i).getString(
								"goods_name");
						mbean.goods_id = ja.getJSONObject(i).getString(
								"goods_id");
						mbean.goods_number = ja.getJSONObject(i).getString(
								"goods_number");
						mbean.goods_img = ja.getJSONObject(i).getString(
								"goods_img");
						mbean.booking_time = ja.getJSONObject(i).getString(
								"booking_time");
						mbean.goods_desc = ja.getJSONObject(i).getString(
								"goods_desc");
						mbean.is_dispose = ja.getJSONObject(i).getString(
								"is_dispose");
						list.add(mbean);
						loadNum++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onLoad() {
		Handler handler = new Handler();
		// After 1500 ms the next batch is copied in and loadNum is reset. The end state is passed
		// to the list view before the adapter refresh, and loadComplete then ends loading.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// list stays null until the first response arrives, so an earlier load does
				// nothing.
				if (list != null) {
					getLoadData();
					loadNum = 0;
					lv.over(over);
					showListView(list);
					lv.loadComplete();
				}

			}
		}, 1500);
		
	}

	/********* 图片显示 ****************/
	private void goinImg() {

		// Builds the empty state in code. The image is centred in layout, and the text sits at the
		// bottom centred horizontally, 100 pixels up. Each call adds another pair of views.
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.un_06_2);
		RelativeLayout.LayoutParams lppic = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lppic.addRule(RelativeLayout.CENTER_IN_PARENT);
		img.setLayoutParams(lppic);
		TextView tv = new TextView(this);
		tv.setText("暂时没有缺货登记");
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 0, 100);
		tv.setLayoutParams(lp);
		layout.addView(img);
		layout.addView(tv);
	}

}
