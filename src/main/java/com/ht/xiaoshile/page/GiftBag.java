/*
 * Shows one gift package and adds it to the cart. onCreate reads cartID from the intent and
 * user_id from the preferences once, shows the wait indicator through show(), and starts
 * packageInfo, whose two callbacks both call dismiss(). packageInfo fills vo and the views. vo
 * stays null until a reply gets past the errcode check, and the add button does nothing while it
 * is null. Without a user id, the button opens LoginActivity with the cartID and closes this page
 * instead of adding.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.vo.GifBagVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超值礼包（套餐）：显示套餐 cartID 的内容和套餐价，加入购物车；未登录先去登录（带 cartID 回来）。
 */
public class GiftBag extends BaseActivity {

	private TextView giftbagName, giftbagTime, giftbagDesc, giftbagPrice, giftbagSaving;
	private ListView giftbagList;
	private Button giftbagAdd;
	private ImageButton giftbagbtn;
	/**
	 * cartID is the package id put into the info URL; userId is read once, so a login made while
	 * this page is open is not seen by it.
	 */
	String cartID, userId;
	GifBagVo vo;
	/**
	 * Built when the page is created; the package id is appended at request time.
	 */
	String packageUrl = AddressData.URLhead + "index.php?c=flow&a=package_info&id=";
	String addUrl = AddressData.URLhead + "index.php?c=flow&a=add_package_to_cart";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giftbag);
		AppClose.getInstance().addActivity(this);
		cartID = getIntent().getStringExtra("cartID");
		userId = sp.getString("user_id", "");
		giftbagName = (TextView) findViewById(R.id.giftbagName);
		giftbagTime = (TextView) findViewById(R.id.giftbagTime);
		giftbagDesc = (TextView) findViewById(R.id.giftbagDesc);
		giftbagPrice = (TextView) findViewById(R.id.giftbagPrice);
		giftbagSaving = (TextView) findViewById(R.id.giftbagSaving);
		giftbagList = (ListView) findViewById(R.id.giftbagList);
		giftbagAdd = (Button) findViewById(R.id.giftbagAdd);
		giftbagbtn = (ImageButton) findViewById(R.id.giftbagbtn);
		giftbagbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		giftbagAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("cartID", cartID);
					intent.setClass(GiftBag.this, LoginActivity.class);
					startActivity(intent);
					// Finishing here means any return to the package goes through a new instance,
					// which reads user_id again.
					finish();
				} else if (vo != null) {
					addCart();
				}
			}
		});
		show();
		packageInfo();
	}

	// 礼包内容
	private void packageInfo() {
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, packageUrl + cartID, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// Called first in both callbacks so the indicator closes whatever the
						// reply.
						dismiss();
						try {
							// Only "1" stops here; any other code is parsed as a package.
							if (result.getString("errcode").equals("1")) {
								Toast.makeText(GiftBag.this, result.getString("errorMessage"), Toast.LENGTH_LONG).show();
								return;
							}
							JSONObject o = result.getJSONObject("data");
							// vo is set before its fields are read, so a later parse error leaves
							// a partly filled, non-null vo.
							vo = new GifBagVo();
							vo.act_id = o.getString("act_id");
							vo.act_name = o.getString("act_name");
							vo.start_time = o.getString("start_time");
							vo.end_time = o.getString("end_time");
							vo.act_desc = o.getString("act_desc");
							vo.subtotal = o.getString("subtotal");
							vo.saving = o.getString("saving");
							vo.package_price = o.getString("package_price");
							vo.is_finished = o.getString("is_finished");
							vo.goods_list = new ArrayList<Map<String, Object>>();
							JSONArray goods = o.getJSONArray("goods_list");
							for (int i = 0; i < goods.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("goods_id", goods.getJSONObject(i).getString("goods_id"));
								map.put("goods_name", goods.getJSONObject(i).getString("goods_name"));
								// The count is shown with an "x"; for example, goods_number "2"
								// becomes "x2".
								map.put("goods_number", "x" + goods.getJSONObject(i).getString("goods_number"));
								vo.goods_list.add(map);
							}
							giftbagName.setText(vo.act_name);
							giftbagTime.setText(vo.start_time + " 至 " + vo.end_time);
							giftbagDesc.setText(vo.act_desc);
							giftbagPrice.setText("套餐价：" + vo.package_price);
							giftbagSaving.setText("原价：" + vo.subtotal + "  节省：" + vo.saving);
							// Each row binds goods_name and the prefixed goods_number to the two
							// text views of giftbag_item.
							giftbagList.setAdapter(new SimpleAdapter(GiftBag.this, vo.goods_list,
									R.layout.giftbag_item, new String[] { "goods_name", "goods_number" },
									new int[] { R.id.giftbagGoodsName, R.id.giftbagGoodsNum }));
							// "1" marks an ended activity, and the button is disabled so no add
							// can be sent.
							if (vo.is_finished.equals("1")) {
								giftbagAdd.setEnabled(false);
								giftbagAdd.setText("活动已结束");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(GiftBag.this, "网络异常！", Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("giftBag");
		Myapplication.getHttpQueues().add(request);
	}

	// 礼包加入购物车
	private void addCart() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		// act_id from the reply identifies the package, not the cartID extra; one package is added
		// per tap.
		params.put("package_id", vo.act_id);
		params.put("number", "1");
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, addUrl, new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							// The server's message is shown whether the add worked or not; no
							// errcode is checked.
							Toast.makeText(GiftBag.this, result.getString("errorMessage"), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(GiftBag.this, "网络异常！", Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("giftBagAdd");
		Myapplication.getHttpQueues().add(request);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending package-info request together with the page.
		Myapplication.getHttpQueues().cancelAll("giftBag");
		super.onDestroy();
	}
}
