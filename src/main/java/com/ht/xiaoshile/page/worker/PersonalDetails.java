/*
 * Shows one worker's profile. On create it binds the views, reads the worker id from the starting
 * intent and the viewer's ids from the "User" preferences, then posts message 1 to mHandler, which
 * builds a Volley GET for the worker's details. The response fills name, years and rating, then a
 * pool task downloads the avatar and posts message 2 so mHandler shows it on the main thread.
 * Three tab buttons swap three panels and slide an indicator bar a third of the screen wide. A
 * non-"0" issfid marks the viewer as a worker, which sets what the second row does and whether the
 * edit link shows.
 */
package com.ht.xiaoshile.page.worker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetails extends BaseActivity {
	private ImageButton ib;
	private TextView pdeditinfo;// 编辑个人信息
	private TextView pd_name;// 姓名
	private TextView pd_tel;// 电话号码
	private TextView pd_year;// 工作年限
	private RatingBar pd_good;// 好评率
	private ImageView pd_handimg;// 头像
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private View pd_view;
	private View f1;
	private View f2;
	private View f3;
	private LinearLayout.LayoutParams params;
	private int screenW;

	private LinearLayout personal_dtext1;
	private LinearLayout personal_dtext2;
	private TextView personal_dt2;
	String issfid = "";
	String sfid = "";
	String userId = "";
	String sfUrl = AddressData.URLhead + "?c=shifu&a=shifu_order_detail&rec_id=";

	String name = "";
	String tel = "";
	String pingfen = "";
	String date_num = "";
	String logo = "";
	String shenhe = "";
	Bitmap bitmap;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	String cityID = "0";

	/**
	 * Created as a field, so it is bound to the looper of the thread building the activity, the
	 * main thread. Message 1 starts the detail request and message 2 shows the downloaded avatar;
	 * any other what is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				AllInfoMethod();
				break;

			case 2:
				// bitmap stays null when the URL is malformed, the download fails or the data is
				// not an image, so the layout's own image is kept.
				if (bitmap != null) {
					pd_handimg.setImageBitmap(bitmap);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_details);
		AppClose.getInstance().exit();
		init();
		choose();
		// The pooled task only posts message 1, so AllInfoMethod and its Volley request are still
		// started from the main thread.
		MyThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);

			}
		});

		pd_tel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:400-000-0000");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		pdeditinfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent();
				// shenhe is "" until a response arrives, so a click before then takes the else
				// branch.
				if (shenhe.equals("3")) {
					in.putExtra("from", "shenhe");
				} else {
					in.putExtra("from", "pdeditinfo");
				}
				startActivity(in);
			}
		});
		personal_dtext1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent();
				startActivity(in);
			}
		});
		// 师傅查看服务记录，其他用户加入购物车
		personal_dtext2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch is chosen by the label init wrote, so the two strings here and in
				// init must stay identical.
				if (personal_dt2.getText().toString().equals("我的服务记录")) {// 服务记录

					if (shenhe.equals("3")) {
						Toast.makeText(PersonalDetails.this, "审核还未通过哦，请耐心等待", Toast.LENGTH_LONG).show();
					} else {
						Intent in = new Intent();
						startActivity(in);
					}

				} else {
					Intent in = new Intent();// 购物车
					in.putExtra("shifu_id", sfid);
					in.putExtra("user_id", userId);
					in.putExtra("cityID", cityID);
					startActivity(in);
				}

			}
		});

	}

	private void AllInfoMethod() {
		String url = sfUrl + sfid;
		System.out.println("详情url：" + url);
		JsonObjectRequest mosResult = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {// 加载正确时
						try {
							// Every field is read from data.shifu; a missing key throws
							// JSONException before any view is set, though earlier fields may
							// already hold new values.
							name = result.getJSONObject("data").getJSONObject("shifu").getString("shifu_name");
							tel = result.getJSONObject("data").getJSONObject("shifu").getString("tel");
							pingfen = result.getJSONObject("data").getJSONObject("shifu").getString("pingfen");
							date_num = result.getJSONObject("data").getJSONObject("shifu").getString("date_num");
							logo = result.getJSONObject("data").getJSONObject("shifu").getString("user_head");
							shenhe = result.getJSONObject("data").getJSONObject("shifu").getString("shenhe");// 审核状态，"3" 表示尚未通过
							// pingfen goes straight into the rating bar, e.g. "4.5" gives 4.5
							// stars within the bar's step size; an empty or non-numeric one (no
							// reviews yet) gives none.
							float rating;
							// Float.parseFloat rejects "" and non-numeric text with
							// NumberFormatException, so a worker with no score gets 0 stars.
							try {
								rating = Float.parseFloat(pingfen);
							} catch (NumberFormatException e) {
								rating = 0;
							}
							pd_good.setRating(rating);
							pd_name.setText(name);
							pd_tel.setText("400");
							pd_year.setText(date_num + "年");

							// The download runs on a pool thread because Android forbids network
							// I/O on the main thread. bitmap is assigned before message 2 is sent,
							// so the handler reads the new value.
							MyThreadPool.submit(new Runnable() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 2;
									bitmap = returnBitMap(logo);
									mHandler.sendMessage(message);

								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(PersonalDetails.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
					}
				});
		// The tag lets requests on the shared queue be cancelled as a group through Volley's
		// cancelAll.
		mosResult.setTag("PdAllInfoMethod");
		Myapplication.getHttpQueues().add(mosResult);

	}

	/**
	 * Fetches url over HttpURLConnection and decodes the stream; it returns null for a malformed
	 * URL, a failed request or data BitmapFactory can't decode. If only close() fails, the decoded
	 * image is still returned.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void choose() {
		bt1.setOnClickListener(listener);
		bt2.setOnClickListener(listener);
		bt3.setOnClickListener(listener);
	}

	private void init() {
		ib = (ImageButton) findViewById(R.id.pd_back);
		pd_handimg = (ImageView) findViewById(R.id.pd_handimg);
		pdeditinfo = (TextView) findViewById(R.id.pdeditinfo);
		personal_dtext1 = (LinearLayout) findViewById(R.id.personal_dtext1);
		personal_dtext2 = (LinearLayout) findViewById(R.id.personal_dtext2);
		personal_dt2 = (TextView) findViewById(R.id.personal_dt2);

		pd_name = (TextView) findViewById(R.id.pd_name);
		pd_tel = (TextView) findViewById(R.id.pd_tel);
		pd_year = (TextView) findViewById(R.id.pd_year);
		pd_good = (RatingBar) findViewById(R.id.pd_good);

		bt1 = (Button) findViewById(R.id.pd_tx1);
		bt2 = (Button) findViewById(R.id.pd_tx2);
		bt3 = (Button) findViewById(R.id.pd_tx3);
		pd_view = findViewById(R.id.pd_view);
		f1 = findViewById(R.id.PresonalBasic);
		f2 = findViewById(R.id.PresonalPhoto);
		f3 = findViewById(R.id.PresonalComments);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// The indicator is a third of the screen wide and 3 pixels high; on a 1080-pixel screen it
		// is 360 wide.
		params = new LinearLayout.LayoutParams(screenW / 3, 3);
		pd_view.setLayoutParams(params);

		// This id is appended to sfUrl in AllInfoMethod and passed on as "shifu_id" for the cart.
		sfid = getIntent().getStringExtra("sfid");
		sp = getSharedPreferences("User", MODE_PRIVATE);
		edit = sp.edit();
		cityID = sp.getString("wcityId", "0");

		issfid = sp.getString("issfid", "0");// 师傅id
		userId = sp.getString("user_id", "0");// 客户id
		// "0" is the default when no worker id is stored, so such a viewer is treated as a
		// customer.
		if (!issfid.equals("0")) {
			pdeditinfo.setVisibility(View.VISIBLE);
			personal_dt2.setText("我的服务记录");
		} else {
			personal_dt2.setText("加入购物车");
			pdeditinfo.setVisibility(View.GONE);
		}

		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * One listener serves all three tab buttons: it shows the matching panel, colours that button
	 * and moves the indicator by its left margin.
	 */
	private OnClickListener listener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pd_tx1:
				f1.setVisibility(View.VISIBLE);
				f2.setVisibility(View.GONE);
				f3.setVisibility(View.GONE);
				bt1.setTextColor(Color.parseColor("#0dace6"));
				bt2.setTextColor(Color.parseColor("#333333"));
				bt3.setTextColor(Color.parseColor("#333333"));
				params.setMargins(0, 0, 0, 0);
				// params is the same object set in init; setting it again after changing the
				// margin makes the view lay out anew.
				pd_view.setLayoutParams(params);
				break;
			case R.id.pd_tx2:
				f2.setVisibility(View.VISIBLE);
				f1.setVisibility(View.GONE);
				f3.setVisibility(View.GONE);
				bt1.setTextColor(Color.parseColor("#333333"));
				bt2.setTextColor(Color.parseColor("#0dace6"));
				bt3.setTextColor(Color.parseColor("#333333"));
				params.setMargins(screenW / 3, 0, 0, 0);
				pd_view.setLayoutParams(params);
				break;
			case R.id.pd_tx3:
				f3.setVisibility(View.VISIBLE);
				f2.setVisibility(View.GONE);
				f1.setVisibility(View.GONE);
				bt1.setTextColor(Color.parseColor("#333333"));
				bt2.setTextColor(Color.parseColor("#333333"));
				bt3.setTextColor(Color.parseColor("#0dace6"));
				// Integer division runs before the doubling: a 1000-pixel screen gives 333 * 2 =
				// 666, so the bar may sit a pixel or two short of the right edge.
				params.setMargins(screenW / 3 * 2, 0, 0, 0);
				pd_view.setLayoutParams(params);
				break;
			}
		}
	};

	/**
	 * Sends an "ExitApp" broadcast for whatever receivers listen for it, then finishes this
	 * activity.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();

	}

}
