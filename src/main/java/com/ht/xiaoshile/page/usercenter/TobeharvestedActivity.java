/*
 * Shows the signed-in user's orders of type to_received as a paged list fetched from the server
 * with Volley. onCreate, onRestart and a swipe refresh each reach mHandler from a pool thread, so
 * every request is started on the main thread. The response parser appends rows to
 * toBeHarvestBean, which the adapter also holds. Scrolling to the end calls onLoad, which asks for
 * page+1 until the server's pageNo reaches its pageCount and then sets over. Tapping a row opens
 * PaidInfoActivity with that order's id, end time and surplus.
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
 * Acts as its own load-more listener (onLoad) and swipe-refresh listener (onRefresh), and both
 * work on the same paging state.
 */
public class TobeharvestedActivity extends BaseActivity implements LoadListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {

	private ImageButton tbhbtn;
	private RelativeLayout tbhnone;
	private LoadListView tbhList;
	private SwipeRefreshLayout searchSV;
	SharedPreferences pref;
	ToBePaidAdapter toBeHarvestAdapter;
	/**
	 * This is the single backing list for the adapter. Responses append to it, and only refresh
	 * and onRestart empty it.
	 */
	List<ToBePaidBean> toBeHarvestBean = new ArrayList<ToBePaidBean>();
	String tbhUrl = AddressData.URLhead+"?c=user&a=order_list&uid=";
	String userId = "";
	private JSONArray goodListArray;
	/**
	 * Both are copied from the last response's pageInfo and stay 0 until a page with a list
	 * arrives.
	 */
	private int pagecount, nowpage;
	/**
	 * Page number put into the next request URL. It starts at 1, and only getLoadData raises it.
	 */
	int page = 1;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_tobeharvested);
		AppClose.getInstance().addActivity(this);
		show();
		init();
		// The pool thread only posts message 1. mHandler was built on the main thread, so the
		// request itself is queued from there.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});

		tbhList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					// Position indexes the shared list directly. A tap outside it throws
					// IndexOutOfBoundsException, which is caught, so nothing opens.
					String order = toBeHarvestBean.get(position).order_id;
					Intent intent = new Intent();
		            intent.putExtra("orderId", order);
		            intent.putExtra("endTime", toBeHarvestBean.get(position).format_group_end_date);
		            intent.putExtra("surplus", toBeHarvestBean.get(position).surplus);
		            intent.setClass(TobeharvestedActivity.this, PaidInfoActivity.class);
		            startActivity(intent);
				}catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	protected void onRestart() {
		// Every response appends to the list, so it is emptied before refetching from page 1.
		toBeHarvestBean.clear();
		page = 1;
		over = false;
		if (toBeHarvestAdapter != null) {
			toBeHarvestAdapter.notifyDataSetChanged();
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
	 * Queues one GET for the current page; with userId 7 and page 2 the URL ends in
	 * 7&type=to_received&page=2&identity=0. Volley delivers the result on the main thread, where
	 * the views and the list are updated.
	 */
	private void ToBeHarvestedMethod() {
		JsonObjectRequest tbhResult = new JsonObjectRequest(Request.Method.GET, tbhUrl
				+ userId + "&type=to_received&page=" + page + "&identity=0",
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							JSONObject data = result.getJSONObject("data");
							// org.json reads a JSON null back as the text null. That case counts
							// as an empty result and shows tbhnone instead of the list.
							if (!data.getString("list").equals("null")) {
								String st = data.getJSONObject("pageInfo")
										.getString("pageNo");
								String stt = data.getJSONObject("pageInfo")
										.getString("pageCount");
								// Non-numeric page fields throw here and land in the catch,
								// leaving the list unchanged.
								nowpage = Integer.valueOf(st);
								pagecount = Integer.valueOf(stt);
								goodListArray = data.getJSONArray("list");
								num = goodListArray.length();
								// Every element must carry all thirteen keys. A missing one throws
								// JSONException: rows added before it stay in the list, but
								// showListView is not reached.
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
									toBeHarvestBean.add(cBean);
								}
								searchSV.setVisibility(View.VISIBLE);
								tbhnone.setVisibility(View.GONE);
								showListView(toBeHarvestBean);
							} else {
								searchSV.setVisibility(View.GONE);
								tbhnone.setVisibility(View.VISIBLE);
							}
							// dismiss is called on success and on an empty result, in the catch
							// and in the error listener, so what show() began in onCreate ends on
							// each outcome.
							BaseActivity.dismiss();
						} catch (Exception e) {
							BaseActivity.dismiss();
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						BaseActivity.dismiss();
						// Any Volley error, not only a timeout, shows this toast. page keeps its
						// raised value, so the next load-more asks for the page after it.
						Toast.makeText(TobeharvestedActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();
					}
				});
		// The tag groups these requests in the app-wide queue, so Volley can cancel them by tag.
		tbhResult.setTag("tobeharvestResult");
		Myapplication.getHttpQueues().add(tbhResult);
	}

	/**
	 * The first call wires the load-more listener and builds the adapter around the shared list.
	 * Later calls pass that same list to onDateChange.
	 */
	private void showListView(List<ToBePaidBean> Omlist) {
		if (toBeHarvestAdapter == null) {
			tbhList.setInterface(this);
			toBeHarvestAdapter = new ToBePaidAdapter(TobeharvestedActivity.this,
					Omlist);
			if (tbhList != null) {
				tbhList.setAdapter(null);
				tbhList.setAdapter(toBeHarvestAdapter);
			}
		} else {
			toBeHarvestAdapter.onDateChange(Omlist);
		}
	}
	/**
	 * Set once the last page is reached. It is passed to tbhList in onLoad and cleared by refresh
	 * and onRestart.
	 */
	private boolean over;

	/**
	 * Example: after a response with pageNo 2 and pageCount 3, page becomes 3 and that page is
	 * fetched; once pageNo reads 3, over turns true. Before any list has arrived both counts are
	 * 0, so over is set at once.
	 */
	private void getLoadData() {

		if (nowpage >= pagecount) {
			over = true;
		} else {
			oneJson = false;
			page = page + 1;
			ToBeHarvestedMethod();
		}
		

	}
	private boolean oneJson = true;
	@Override
	public void onLoad() {
		Handler handler = new Handler();
		// Waits 1.5 s on the main thread before deciding. The list check skips the work if
		// onDestroy has already nulled the list.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (toBeHarvestBean != null) {
					
					getLoadData();
					tbhList.over(over);
					tbhList.loadComplete();
					// Refreshes with the rows already held. The next page's rows are appended
					// later, when its response reaches showListView.
					toBeHarvestAdapter.onDateChange(toBeHarvestBean);
				}
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		// Drops the view, list and adapter references before the framework teardown in
		// super.onDestroy.
		tbhbtn = null;
		tbhnone = null;
		tbhList = null;
		toBeHarvestBean = null;
		toBeHarvestAdapter = null;
		System.gc();
		super.onDestroy();
	}

	private void init() {
		tbhbtn = (ImageButton) findViewById(R.id.tbhbtn);
		tbhnone = (RelativeLayout) findViewById(R.id.tbhnone);
		tbhList = (LoadListView) findViewById(R.id.tbhList);
		searchSV = (SwipeRefreshLayout) findViewById(R.id.tbhRv);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		// Falls back to user id 0 when nothing was saved under user_id.
		userId = pref.getString("user_id", "0");
		
		searchSV.setOnRefreshListener(this);
		searchSV.setProgressBackgroundColorSchemeResource(R.color.group_true);
		// 设置刷新控件圆圈的颜色变化
		searchSV.setColorSchemeResources(R.color.blue, R.color.groupt, R.color.groupt,
				R.color.groupt);
		
		tbhbtn.setOnClickListener(new View.OnClickListener() {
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
					// The half-second pause runs on the pool thread. Message 2 then does the
					// reload on the main thread.
					Thread.sleep(500);
					mHandler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created on the main thread, so both messages run there: 1 fetches the current page, and 2
	 * resets paging and fetches page 1.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToBeHarvestedMethod();
				break;
			case 2:
				if (searchSV != null) {
					// Refresh clears over so load-more can run again and restarts from page 1,
					// also when no rows have arrived yet.
					over=false;
					// 刷新数据
					if (tbhList != null) {
						toBeHarvestBean.clear();
						if (toBeHarvestAdapter != null) {
							toBeHarvestAdapter.notifyDataSetChanged();
						}
						oneJson = true;
						page = 1;
						ToBeHarvestedMethod();
						
					}
					// Stops the spinner as soon as the request is queued, before its response
					// arrives.
					searchSV.setRefreshing(false);

				}
				break;
			}
			super.handleMessage(msg);
		}

	};
}
