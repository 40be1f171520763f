/*
 * Shows a grid of goods for one list chosen on another screen, with the list's title and data
 * passed in through the starting intent. The "tyurl" extra holds either inline JSON array text or
 * an address to fetch. onCreate hands a message from the thread pool back to mHandler, which runs
 * AllGoodsMethod on the main thread. A fetched reply's array is written back into url and
 * AllGoodsMethod runs again, so every path ends in the same parsing loop that fills the list and
 * adapter. The back button and the back key share one exit rule based on the "sx" preference.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.TypeGoodsAdapter;
import com.ht.xiaoshile.page.Bean.TypegoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpMoreActivity extends BaseActivity {

	private ImageButton hpmbackbtn;
	private TextView hpmtitle;
	private GridView hpmGridView;
	private TypeGoodsAdapter typeGoodsAdapter;
	private JSONArray object;
	private SharedPreferences sp;
	/**
	 * url switches meaning: AllGoodsMethod treats it as inline JSON when it contains "[" and as a
	 * request address otherwise.
	 */
	private String url = "", title = "", type = "", uid = "";
	/**
	 * Rebuilt on every AllGoodsMethod call and handed to the adapter, so a grid position indexes
	 * straight into it.
	 */
	private List<TypegoodsBean> typegoodsBean;
	private SharedPreferences.Editor editot;
	private Myapplication myapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 继承BaseActivity中OnCreat所有内容
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏 //
														// 无标题栏必须在setContentView之前
		setContentView(R.layout.hpmoregoods);
		AppClose.getInstance().addActivity(this);
		myapp = (Myapplication) getApplication();
		init();
		// The pool thread only posts message 1; loading then runs on the main thread after
		// onCreate has returned, because AllGoodsMethod touches views.
		MyThreadPool.submit(new Runnable() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		hpmGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				// position is valid here because the adapter was built from this same list in the
				// same order.
				in.putExtra("id", typegoodsBean.get(position).id);
				in.setClass(HpMoreActivity.this, ClassificationGoodsCart.class);
				startActivity(in);
			}
		});
	}

	public Handler mHandler = new Handler() {// 消息处理机制，用于线程控制UI的变化
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AllGoodsMethod();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Either parses url as a JSON array into beans and binds a fresh adapter, or queues a GET
	 * whose reply re-enters this method with url replaced by the array text.
	 */
	protected void AllGoodsMethod() {
		typegoodsBean = new ArrayList<TypegoodsBean>();
		// For example, text beginning "[{" takes the parse branch, while an address without "["
		// takes the request branch.
		if (url.contains("[")) {
			try {
				object = new JSONArray(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 根据每个活动列表请求链接获取对应商品
			JsonObjectRequest request = new JsonObjectRequest(
					Request.Method.GET,
					url,
					null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject result) {
							try {
								// "data" must be a JSON array; any other value throws here and the
								// empty catch leaves the grid as it was.
								JSONArray objects = result.getJSONArray("data");
								if (!result.getString("data").equals("null")) {
									object = objects;
									// The reply's list is filled in as an inline list.
									url = objects.toString();
									// The recursive call now finds "[" in url and goes through the
									// parsing loop below.
									AllGoodsMethod();
								}

							} catch (Exception e) {

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(HpMoreActivity.this,
									"网络请求超时，请检查网络", Toast.LENGTH_LONG)
									.show();
						}
					});
			// The tag groups this request in the shared Volley queue so it can be cancelled by
			// tag.
			request.setTag("hpmoregoods");
			Myapplication.getHttpQueues().add(request);
			// Returns before the loop, which would otherwise run before the reply has arrived.
			return;
		}
		try {
			// Every key is read with getString, so one item missing a key throws and the catch
			// skips binding the whole list.
			for (int i = 0; i < object.length(); i++) {
				TypegoodsBean cBean = new TypegoodsBean();
				cBean.id = object.getJSONObject(i).getString("id");
				cBean.name = object.getJSONObject(i).getString("name");
				cBean.market_price = object.getJSONObject(i).getString(
						"market_price");
				cBean.shop_price = object.getJSONObject(i).getString(
						"shop_price");
				String spp = object.getJSONObject(i).getString("promote_price");
				// Empty and zero prices become "", e.g. "0" gives "" while "￥12.00元" is kept.
				if (!spp.equals("") && !spp.equals("￥0.00元") && !spp.equals("￥0元") && !spp.equals("0")) {
					cBean.promote_price = spp;
				}else
				{
					cBean.promote_price = "";
				}
				cBean.thumb = object.getJSONObject(i).getString("thumb");
				cBean.volume = object.getJSONObject(i).getString("volume");
				cBean.favourable = object.getJSONObject(i).getString(
						"favourable");
				cBean.packages = object.getJSONObject(i).getString("packages");
				typegoodsBean.add(cBean);
			}
			typeGoodsAdapter = new TypeGoodsAdapter(HpMoreActivity.this,
					typegoodsBean, uid);
			// Clearing first makes the grid drop its old adapter before the new one is attached.
			hpmGridView.setAdapter(null);
			hpmGridView.setAdapter(typeGoodsAdapter);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void init() {
		hpmtitle = (TextView) findViewById(R.id.hpmtitle);
		hpmbackbtn = (ImageButton) findViewById(R.id.hpmbackbtn);
		hpmGridView = (GridView) findViewById(R.id.hpmGridView);
		Intent intent = getIntent();
		url = intent.getStringExtra("tyurl");
		title = intent.getStringExtra("typet");
		type = intent.getStringExtra("type");
		uid = intent.getStringExtra("tyuid");
		sp = getSharedPreferences("User", MODE_PRIVATE);
		editot = sp.edit();
		hpmtitle.setText(title);
		hpmbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty "sx" means a plain finish; otherwise the flag is removed, tab 0 and its
				// radio button are selected, and AppClose.exit() is called.
				if(sp.getString("sx", "").equals(""))
				{
					finish();
				}
				else
				{
					editot.remove("sx");
					editot.commit();
					myapp.getOnlyTabHost().setCurrentTab(0);
					myapp.getRb1().setChecked(true);
					AppClose.getInstance().exit();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(sp.getString("sx", "").equals(""))
			{
				finish();
			}
			else
			{
				editot.remove("sx");
				editot.commit();
				myapp.getOnlyTabHost().setCurrentTab(0);
				myapp.getRb1().setChecked(true);
				AppClose.getInstance().exit();
			}
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode,event);//不屏蔽其它事件
		}
		return result;
	}
	/**
	 * Sends an "ExitApp" broadcast, then finishes this screen.
	 */
	protected void myExit2() {// 广播退出并关闭当前页面
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}
}
