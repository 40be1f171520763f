/*
 * Lists the user's unpaid orders (type nopay) page by page from the server and lets the user open
 * one in PaidInfoActivity. Loads start from onCreate, onRestart or a pull-to-refresh, each
 * reaching mHandler from a MyThreadPool task, so ToBePaidMethod runs on the main thread. Each
 * response parses its list into toBePaidBean, the list the adapter also holds, and updates
 * pagecount and nowpage. onLoad uses those to request the next page or to mark the end with over.
 * A null list swaps the refresh layout for tbpnone.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ToBePaidAdapter;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.ToBePaidBean;
import com.ht.xiaoshile.page.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the list's load-more callback in showListView and as the refresh callback in init.
 */
public class TobepaidActivity extends BaseActivity implements LoadListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {

	private ImageButton tbpbtn;
	private RelativeLayout tbpnone;
	private LoadListView tbpList;
	private SwipeRefreshLayout searchSV;
	SharedPreferences pref;
	private ToBePaidAdapter toBePaidAdapter;
	/**
	 * Shared with the adapter. Parsing appends to it, while refresh and onRestart clear it before
	 * starting over.
	 */
	private List<ToBePaidBean> toBePaidBean = new ArrayList<ToBePaidBean>();
	String tbpUrl = AddressData.URLhead+"index.php?c=user&a=order_list&uid=";
	String userId = "";
	private JSONArray goodListArray;
	/**
	 * Server paging values from pageInfo, 0 until a non-null list is parsed.
	 */
	private int pagecount, nowpage;
	/**
	 * Page asked for by the next request; it is reset to 1 on refresh and restart.
	 */
	int page = 1;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_tobepaid);
		AppClose.getInstance().addActivity(this);
		show();
		init();
		// Hands off to mHandler, which runs message 1 on the main thread.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});

		tbpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					// A position past the list's end throws, and the catch below absorbs it, so no
					// screen opens.
					String order = toBePaidBean.get(position).order_id;
					Intent intent = new Intent();
		            intent.putExtra("orderId", order);
		            intent.putExtra("endTime", toBePaidBean.get(position).format_group_end_date);
		            intent.putExtra("surplus", toBePaidBean.get(position).surplus);
		            intent.setClass(TobepaidActivity.this, PaidInfoActivity.class);
		            startActivity(intent);
				}catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				
			}
		});
	}

	@Override
	protected void onRestart() {
		// Responses append rather than replace, so the list is emptied and paging starts again at
		// page 1.
		toBePaidBean.clear();
		page = 1;
		over = false;
		if (toBePaidAdapter != null) {
			toBePaidAdapter.notifyDataSetChanged();
		}
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		
		super.onRestart();
	};

	/**
	 * Builds the GET URL from userId and page; for example, user 0 on page 1 ends in
	 * 0&type=nopay&page=1&identity=0. The request is added to the shared queue under the
	 * tobepaidResult tag.
	 */
	private void ToBePaidMethod() {
		JsonObjectRequest tbpResult = new JsonObjectRequest(Request.Method.GET, tbpUrl
				+ userId + "&type=nopay&page=" + page + "&identity=0",
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							JSONObject data = result.getJSONObject("data");
							// A list field holding JSON null comes back from getString as the text
							// null. That case hides the list and shows tbpnone.
							if (!data.getString("list").equals("null")) {
								String st = data.getJSONObject("pageInfo")
										.getString("pageNo");
								String stt = data.getJSONObject("pageInfo")
										.getString("pageCount");
								// Integer.valueOf throws NumberFormatException on bad values,
								// which the catch below absorbs.
								nowpage = Integer.valueOf(st);
								pagecount = Integer.valueOf(stt);
								goodListArray = data.getJSONArray("list");
								num = goodListArray.length();
								// Rows are appended, not replaced, so each loaded page grows the
								// list. Any missing key aborts the loop with the earlier rows
								// already added.
								for (int i = 0; i < num; i++) {
									ToBePaidBean cBean = new ToBePaidBean();
									cBean.order_id = goodListArray
											.getJSONObject(i).getString(
													"order_id");
									cBean.order_sn = goodListArray
											.getJSONObject(i).getString(
													"order_sn");
									cBean.goods_thumb = goodListArray
											.getJSONObject(i).getString(
													"goods_thumb");
									cBean.order_time = goodListArray
											.getJSONObject(i).getString(
													"order_time");
									cBean.order_status = goodListArray
											.getJSONObject(i).getString(
													"order_status");
									cBean.total_fee = goodListArray
											.getJSONObject(i).getString(
													"total_fee");
									cBean.group_buy_status = goodListArray
											.getJSONObject(i).getString(
													"group_buy_status");
									cBean.is_sponsor = goodListArray
											.getJSONObject(i).getString(
													"is_sponsor");
									cBean.goods_id = goodListArray
											.getJSONObject(i)
											.getString("goods_id");
									cBean.extension_id = goodListArray
											.getJSONObject(i).getString(
													"extension_id");
									cBean.surplus = goodListArray
											.getJSONObject(i).getString(
													"surplus");
									cBean.format_group_end_date = goodListArray
											.getJSONObject(i).getString(
													"format_group_end_date");
									cBean.groupin_num = goodListArray
											.getJSONObject(i).getString(
													"groupin_num");
									toBePaidBean.add(cBean);
								}
								searchSV.setVisibility(View.VISIBLE);
								tbpnone.setVisibility(View.GONE);
								// Runs only after the whole page has parsed, and creates the
								// adapter on the first page.
								showListView(toBePaidBean);
							} else {
								searchSV.setVisibility(View.GONE);
								tbpnone.setVisibility(View.VISIBLE);
							}
							// Dismissal happens on this path, in the catch and in the error
							// listener, closing what onCreate's show() opened.
							BaseActivity.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							BaseActivity.dismiss();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Covers every Volley failure. page is not reset, so a later load-more
						// moves past the page that failed.
						BaseActivity.dismiss();
						Toast.makeText(TobepaidActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		tbpResult.setTag("tobepaidResult");
		Myapplication.getHttpQueues().add(tbpResult);
	}

	/**
	 * Builds the adapter once and registers this activity for load-more. Afterwards onDateChange
	 * is handed the same list.
	 */
	private void showListView(List<ToBePaidBean> Omlist) {
		if (toBePaidAdapter == null) {
			tbpList.setInterface(this);
			toBePaidAdapter = new ToBePaidAdapter(TobepaidActivity.this,
					Omlist);
			if (tbpList != null) {
				tbpList.setAdapter(toBePaidAdapter);
			}
		} else {
			toBePaidAdapter.onDateChange(Omlist);
		}
	}
	/**
	 * True once nowpage has reached pagecount, and handed to tbpList in onLoad.
	 */
	private boolean over;

	/**
	 * Example: pageNo 1 of pageCount 4 sets page to 2 and requests it, while pageNo 4 of 4 sets
	 * over instead. With both still 0, over becomes true without a request.
	 */
	private void getLoadData() {

		if (nowpage >= pagecount) {
			over = true;
		} else {
			oneJson = false;
			page = page + 1;
			ToBePaidMethod();
		}
		

	}
	private boolean oneJson = true;
	@Override
	public void onLoad() {
		Handler handler = new Handler();
		// The 1.5 s delay runs on the main thread's looper. The null check stops a run after
		// onDestroy has cleared the list.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (toBePaidBean != null) {
					
					getLoadData();
					tbpList.over(over);
					tbpList.loadComplete();
					// The adapter is refreshed with the current rows at once. Rows of the page
					// just requested appear when its response arrives.
					toBePaidAdapter.onDateChange(toBePaidBean);
				}
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		tbpList = null;
		tbpnone = null;
		tbpbtn = null;
		toBePaidBean = null;
		toBePaidAdapter = null;
		System.gc();
		super.onDestroy();
	}

	private void init() {
		tbpbtn = (ImageButton) findViewById(R.id.tbpbtn);
		tbpnone = (RelativeLayout) findViewById(R.id.tbpnone);
		tbpList = (LoadListView) findViewById(R.id.tbpList);
		searchSV = (SwipeRefreshLayout) findViewById(R.id.tbpRv);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		// userId defaults to 0 if the User preferences hold no user_id.
		userId = pref.getString("user_id", "0");
		
		searchSV.setOnRefreshListener(this);
		searchSV.setProgressBackgroundColorSchemeResource(R.color.group_true);
		// 设置刷新控件圆圈的颜色变化
		searchSV.setColorSchemeResources(R.color.blue, R.color.groupt, R.color.groupt,
				R.color.groupt);
		
		tbpbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {

		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// Sleeps off the main thread for half a second, then posts message 2.
					Thread.sleep(500);
					mHandler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Bound to the main thread's looper when the activity is built. Message 1 fetches, and message
	 * 2 performs a refresh.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToBePaidMethod();
				break;
			case 2:
				if (searchSV != null) {
					// Refresh re-enables load-more and restarts from page 1, also when no rows
					// have arrived yet.
					over=false;
					// 刷新数据
					if (tbpList != null) {
						toBePaidBean.clear();
						if (toBePaidAdapter != null) {
							toBePaidAdapter.notifyDataSetChanged();
						}
						oneJson = true;
						page = 1;
						ToBePaidMethod();
						
					}
					// The spinner is hidden right after the request is queued, not when the data
					// returns.
					searchSV.setRefreshing(false);

				}
				break;
			}
			super.handleMessage(msg);
		}

	};
}
