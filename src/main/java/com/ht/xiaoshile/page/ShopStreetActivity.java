/*
 * Lists the shops for the city saved in preferences and lets the user search them by keyword.
 * onCreate binds the views through init, then posts message 1 from the thread pool so the handler
 * loads the full list through AllShopMethod; the search button calls the same method with a
 * keyword URL. Each response rebuilds shopStreetBean and the adapter, then re-attaches the item
 * click that saves the picked supplier id as "shopSid" before opening PersonalStoreActivity. Back
 * either finishes or, when the "sx" flag is set, clears it, selects the first tab and broadcasts
 * "ExitApp".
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ShopStreetAdapter;
import com.ht.xiaoshile.page.Bean.ShopStreetBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopStreetActivity extends BaseActivity {
	private ImageButton ssbackbtn;
	private AutoCompleteTextView ssActv;
	private ImageButton ssselect;
	private ListView shoplist;
	
	SharedPreferences prefCityId;
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editot;
	
	private Myapplication myapp;
	
	/**
	 * Ends with "cityid=" because AllShopMethod appends cityID and "&identity=0" to whatever URL
	 * it gets.
	 */
	String listUrl = AddressData.URLhead + "index.php?c=store&a=store_list&cityid=";
	/**
	 * The search click appends the encoded keyword and "&cityid=", so this URL ends the same way
	 * as listUrl before AllShopMethod adds the city.
	 */
	String searchUrl = AddressData.URLhead + "index.php?c=store&a=search_store&info=";
	
	List<ShopStreetBean> shopStreetBean;

	ShopStreetAdapter shopStreetAdapter;
	
	String supplier_id ="";
	/**
	 * Stays "0" until init reads "CityId" from the "UserInfo" preferences, which also falls back
	 * to "0" when the key is absent.
	 */
	String cityID = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopstreet);
		AppClose.getInstance().addActivity(ShopStreetActivity.this);
		myapp = (Myapplication)getApplication();
		init();
		// The runnable only posts message 1; the request itself is built when mHandler handles
		// that message.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what=1;
				mHandler.sendMessage(message);
			}
		});
		ssselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyWord=ssActv.getText().toString();//获取输入的关键字
				try {
					// UTF-8 encoding keeps spaces and non-ASCII keywords legal in the query, e.g.
					// "a b" becomes "a+b".
					String url=searchUrl+URLEncoder.encode(keyWord, "UTF-8")+"&cityid=";//拼接搜索URL
					AllShopMethod(url);//调用搜索店铺的方法
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				AllShopMethod(listUrl);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The url must end in an open cityid parameter; for the first load the request is listUrl +
	 * "0" + "&identity=0" when no city is stored.
	 */
	protected void AllShopMethod(String url) {
		JsonObjectRequest mosResult = new JsonObjectRequest(JsonObjectRequest.Method.GET,url+cityID+"&identity=0"
				, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// A fresh list is made for every response, so an errcode of "1" leaves it
						// empty and the list view is cleared. Any parse exception is swallowed,
						// and rows added before it are still shown.
						shopStreetBean = new ArrayList<ShopStreetBean>();
						try{
							String errcode,errorMessage;
							errcode = result.getString("errcode");
							errorMessage = result.getString("errorMessage");
							if(errcode.equals("1")){//判断提示信息
								Toast.makeText(ShopStreetActivity.this, errorMessage, Toast.LENGTH_LONG).show();
							}else{
								JSONArray data = result.getJSONArray("data");
								int catnum = data.length();
								// Rows are read only when "data" is not the literal string "null".
								if (!(result.getString("data").equals("null"))){
									for(int i = 0;i<catnum;i++){
										ShopStreetBean cBean = new ShopStreetBean();
										cBean.service_phone = data.getJSONObject(i).getString("service_phone");
										cBean.shop_logo = data.getJSONObject(i).getString("shop_logo");
										cBean.shop_name = data.getJSONObject(i).getString("shop_name");
										cBean.supplier_id = data.getJSONObject(i).getString("supplier_id");
										shopStreetBean.add(cBean);
									}						
								}
							}
						}catch(Exception e){
						}
						shopStreetAdapter = new ShopStreetAdapter(ShopStreetActivity.this,shopStreetBean);
						// onDestroy sets shoplist to null, so a response that arrives after the
						// screen is gone skips the view update.
						if (shoplist != null) {
							shoplist.setAdapter(null);
							shoplist.setAdapter(shopStreetAdapter);
							// Re-attached after each load so the click reads the list that backs
							// the adapter just set.
							listClick();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(ShopStreetActivity.this, "网络请求超时，请检查网络",
									  Toast.LENGTH_LONG).show();
					}
				  });
		// The tag lets the shared queue cancel these requests as a group with cancelAll.
		mosResult.setTag("shopstreet");
		Myapplication.getHttpQueues().add(mosResult);	
	}
	protected void listClick() {
		shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// The position indexes shopStreetBean, the same list given to the current
					// adapter.
					supplier_id = shopStreetBean.get(position).supplier_id;
					editot.putString("shopSid",supplier_id);
					// commit writes synchronously, so "shopSid" is stored before
					// PersonalStoreActivity starts.
					editot.commit();
					intent.setClass(ShopStreetActivity.this, PersonalStoreActivity.class);
					startActivity(intent);	
				}
		});
	}
	
	private void init() {
		ssbackbtn = (ImageButton) findViewById(R.id.ssbackbtn);
		ssActv = (AutoCompleteTextView) findViewById(R.id.ssActv);
		ssselect = (ImageButton) findViewById(R.id.ssselect);
		shoplist = (ListView) findViewById(R.id.shoplist);
		// Two preference files are used: "UserInfo" for the city and "User" for "shopSid" and the
		// "sx" flag.
		prefCityId = getSharedPreferences("UserInfo",MODE_PRIVATE);
		cityID =prefCityId.getString("CityId", "0");
		sp = getSharedPreferences("User", MODE_PRIVATE);
		editot = sp.edit();
		ssbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// An empty "sx" means a plain finish. Otherwise the flag is removed, the app
					// tab host goes back to tab 0 with its first radio button checked, and myExit
					// runs.
					if(sp.getString("sx", "").equals("")){
						finish();
					}else{
						editot.remove("sx");
						editot.commit();
						myapp.getOnlyTabHost().setCurrentTab(0);
						myapp.getRb1().setChecked(true);
						myExit();
					} 
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the on-screen back button and returns true to consume the key. Other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(sp.getString("sx", "").equals("")){
				finish();
			}else{
				editot.remove("sx");
				editot.commit();
				myapp.getOnlyTabHost().setCurrentTab(0);
				myapp.getRb1().setChecked(true);
				myExit();
			} 
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Sends an "ExitApp" broadcast for any registered receivers, then finishes this screen.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Dropping these references also lets pending request callbacks detect the destroyed
		// screen through the null shoplist.
		ssbackbtn = null;
		ssActv = null;
		ssselect = null;
		shoplist = null;	
		shopStreetAdapter = null;
		shopStreetBean = null;

		super.onDestroy();
	}
}
