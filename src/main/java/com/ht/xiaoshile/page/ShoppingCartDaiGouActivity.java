/*
 * Shows the user's shopping cart and a grid of history goods. Both are loaded with Volley GET
 * requests whose callbacks fill bean lists and rebind adapters on the main thread. Loading starts
 * in onCreate, which posts message 1 to mHandler from a pool thread; the handler then runs
 * ShoppingCart() followed by HistoryGoods(). Clearing, deleting and quantity changes reload the
 * cart through ShoppingCart() from their response callbacks. Plus and minus clicks send quantities
 * at once, while typed quantities wait in the shared number and recid fields until the soft
 * keyboard closes.
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.HisGoodsAdapter;
import com.ht.xiaoshile.page.Bean.HisGoodsBean;
import com.ht.xiaoshile.page.Bean.ShoppingCartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartDaiGouActivity extends BaseActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

	/**
	 * Points at the most recently created instance; it is assigned in onCreate.
	 */
	public static ShoppingCartDaiGouActivity Instance = null;

	/**
	 * Set by a row's quantity watcher when a typed value is recorded, cleared when the keyboard
	 * opens, and checked when it closes to decide whether numChange() runs.
	 */
	private Boolean quantityEdited = false;

	private Button cartAccount;

	private TextView shopclean;

	/**
	 * Number of entries in goods_list from the last cart response.
	 */
	private int num1;

	private JSONArray goodListArray;

	private SpAccountListview cartList;

	private RelativeLayout relativeLayout1;

	Boolean isNull = true;

	private TextView spcddelete;

	/**
	 * 整个商品的总价格
	 */

	private TextView cartAllprice;
	private TextView shoppingbtn;

	String userId;

	private Myapplication myapp;

	/**
	 * 数据与后台的链接
	 */
	String cartUrl = AddressData.URLhead + "index.php?c=flow&a=index&uid=";

	// 参数：uid recid
	String deleteUrl = AddressData.URLhead + "index.php?c=flow&a=drop_goods&uid=";

	String giftUrl = AddressData.URLhead + "index.php?c=flow&a=label_favourable&uid=";

	/**
	 * Quantity updates are POSTed here with a JSON body, while the other URLs take uid in the
	 * query string.
	 */
	String numUrl = AddressData.URLhead + "index.php?c=flow&a=update_cart";

	/**
	 * Cart totals from the last cart response: total_number, goods_amount, goods_price and
	 * data.discount. The checkout button writes the first three to preferences.
	 */
	String num = "";
	String tPrice = "";
	String amount = "";
	String dPrice = "";

	/**
	 * The pending quantity change. numChange() reads both fields, so every caller sets them first;
	 * number is also the last recorded value the typing watcher compares against.
	 */
	String number = "1";

	String recid = "";

	/**
	 * 清空俄购物车
	 */
	private String clnUrl = AddressData.URLhead + "index.php?c=flow&a=delete_cart&uid=";

	/**
	 * HistoryGoods() appends cityID and uid to this URL.
	 */
	private String preferentialUrl = AddressData.URLhead + "?c=user&a=user_goods&cityid=";

	/*********** 判断购物车选购商品滚动到顶部 begin *****/

	private ScrollView llNullCart;

	/*********** end **********/

	/**
	 * 热卖商品的变量
	 */

	private CustomGridView sphGridView; // 热卖商品
	private LinearLayout logt_no;
	private LinearLayout logtf;
	private View cartList_view;
	private RelativeLayout sphRL; // 热卖标题
	SharedPreferences prefCityId;
	SharedPreferences pref;
	SharedPreferences.Editor edtior;

	public ShoppingCartAdapter adapter;

	List<HisGoodsBean> hisGoodsBean;

	HisGoodsAdapter hisGoodsAdapter;

	List<ShoppingCartBean> scListBean;

	String cityID = "0";// 当前登陆用户所在的城市id

	/**
	 * Shared by every row's plus and minus buttons. It is reloaded from the row's text, but when
	 * that text is empty it keeps the value left by the last click.
	 */
	int count;

	private int loadNum;
	private boolean over;

	/**
	 * Views and preferences are bound first, because the posted load and the click listeners read
	 * pref, edtior and the view fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart);
		myapp = (Myapplication) getApplication();
		Instance = this;
		AppClose.getInstance().addActivity(this);
		init_view();

		// The pool thread only posts message 1. ShoppingCart() and HistoryGoods() then run in
		// mHandler on the main thread, where views may be touched.
		MyThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});

		cartAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 存储一个总数量，分类的数量，购物车商品的价格，以及type=ShoppingCart
				edtior.putString("oneNum", num);
				edtior.putString("twoAmount", amount);
				edtior.putString("threetPrice", tPrice);
				edtior.putString("fromtype", "ShoppingCart");
				edtior.putString("rec_type", "0");
				edtior.putString("USERID", "777");
				edtior.commit();
				intent.setClass(ShoppingCartDaiGouActivity.this, AccountActivity.class);
				startActivity(intent);

			}
		});

		shoppingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				edtior.putBoolean("login2", false);
				edtior.commit();
				intent.putExtra("ftype", "sc");
				intent.setClass(ShoppingCartDaiGouActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		sphGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent();
				in.putExtra("hisGoods", "购物车历史");
				// position indexes hisGoodsBean, which matches the grid as long as the adapter was
				// built from, or updated with, that same list.
				in.putExtra("id", hisGoodsBean.get(position).id.toString());
				in.setClass(ShoppingCartDaiGouActivity.this, ClassificationGoodsCart.class);
				startActivity(in);
			}
		});

		shopclean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear request uses identity=0 like the cart query. Only errcode "0" reloads
				// the cart; any other code shows a retry toast, and network errors are ignored.
				JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, clnUrl + userId + "&identity=0", null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject result) {
								try {
									if (!result.getString("errcode").equals("0")) {
										Toast.makeText(ShoppingCartDaiGouActivity.this, "购物车清空失败，请重试", Toast.LENGTH_LONG).show();
									} else {
										ShoppingCart();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});

				request.setTag("shopclean");
				Myapplication.getHttpQueues().add(request);
			}
		});

	}

	/**
	 * Loads history goods for cityID and userId. A data value of the string "null" hides the grid
	 * and its title and shows cartList_view; otherwise each entry becomes a HisGoodsBean and the
	 * grid is shown.
	 */
	protected void HistoryGoods() {
		// 历史商品界面
		String url = preferentialUrl + cityID + "&uid=" + userId;
		System.out.println("历史列表:" + url);
		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						// A fresh list is made per response and replaces the old one, even when
						// parsing stops part way.
						hisGoodsBean = new ArrayList<HisGoodsBean>();
						try {
							if (!result.getString("data").equals("null")) {
								sphGridView.setVisibility(View.VISIBLE);
								sphRL.setVisibility(View.VISIBLE);
								cartList_view.setVisibility(View.GONE);
								JSONArray object = result.getJSONArray("data");
								int catnum = object.length();
								for (int i = 0; i < catnum; i++) {
									HisGoodsBean cBean = new HisGoodsBean();
									cBean.id = object.getJSONObject(i).getString("id");
									cBean.name = object.getJSONObject(i).getString("goods_name");
									cBean.market_price = object.getJSONObject(i).getString("market_price");
									cBean.shop_price = object.getJSONObject(i).getString("shop_price");
									String spp = object.getJSONObject(i).getString("promote_price");
									// Zero-like promotion prices ("", "￥0.00元", "￥0元", "0") become
									// an empty string, so only a real promotion price reaches the
									// adapter.
									if (spp.equals("") || spp.equals("￥0.00元") || spp.equals("￥0元") || spp.equals("0")) {
										cBean.promote_price = "";
									} else {
										cBean.promote_price = spp;
									}
									cBean.thumb = object.getJSONObject(i).getString("thumb");
									cBean.suggested_price = object.getJSONObject(i).getString("suggested_price");
									cBean.profit_price = object.getJSONObject(i).getString("profit_price");
									cBean.is_on_price = object.getJSONObject(i).getString("is_on_price");
									cBean.isagency = object.getJSONObject(i).getString("isagency");
									cBean.isverifystatus = object.getJSONObject(i).getString("isverifystatus");
									cBean.isapplyagency = object.getJSONObject(i).getString("isapplyagency");
									cBean.supplier_id = object.getJSONObject(i).getString("supplier_id");
									hisGoodsBean.add(cBean);
								}
								// The adapter is created once, and later responses hand the new
								// list to OnChage instead of rebinding the grid. Clearing the grid
								// adapter, setting the new one and scrolling to the top happen
								// only on that first bind.
								if (hisGoodsAdapter == null) {
									hisGoodsAdapter = new HisGoodsAdapter(ShoppingCartDaiGouActivity.this, hisGoodsBean, userId);
									if (sphGridView != null) {
										sphGridView.setAdapter(null);
										sphGridView.setAdapter(hisGoodsAdapter);
										llNullCart.smoothScrollTo(0, 0);
									}

								} else {
									hisGoodsAdapter.OnChage(hisGoodsBean, userId);
								}
							} else {

								cartList_view.setVisibility(View.VISIBLE);
								sphGridView.setVisibility(View.GONE);

								sphRL.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});

		request.setTag("hismgoods");
		Myapplication.getHttpQueues().add(request);
	}// HisGoods

	/**
	 * 购物车变化
	 */
	public void shopCartChange() {
		// user_id is read again because it may have changed since init_view. Nothing reloads until
		// an adapter exists, that is, until one cart response has been shown.
		userId = pref.getString("user_id", "0");
		if (adapter != null) {
			// The adapter holds the same list object as scListBean, so clearing it in Destroy()
			// empties the rows before notifyDataSetChanged().
			Destroy();
			adapter.notifyDataSetChanged();
			MyThreadPool.submit(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			});

		}
	}

	/***
	 * 生命周期中每次购物车状态改变时的处理
	 */
	public void Destroy() {
		// Clears and drops both bean lists; the next responses build new ones.
		if (scListBean != null) {
			scListBean.clear();
			scListBean = null;
		}

		if (hisGoodsBean != null) {
			hisGoodsBean.clear();
			hisGoodsBean = null;
		}

	}

	/**
	 * 释放资源
	 */
	protected void onDestroy() {
		// The cart list, history, clear, delete and quantity requests are cancelled here. The tag
		// must equal the one set in ShoppingCart().
		setContentView(R.layout.a);
		Myapplication.getHttpQueues().cancelAll("Shoping1Cart");
		Myapplication.getHttpQueues().cancelAll("hismgoods");
		Myapplication.getHttpQueues().cancelAll("shopclean");
		Myapplication.getHttpQueues().cancelAll("delete");
		Myapplication.getHttpQueues().cancelAll("shopNumChange");

		// Listeners are removed before references are dropped, so these views stop referring back
		// to this activity through the anonymous listeners.
		if (shoppingbtn != null) {
			shoppingbtn.setOnClickListener(null);
			shoppingbtn = null;
		}
		llNullCart = null;
		goodListArray = null;
		cartAllprice = null;

		if (spcddelete != null) {
			spcddelete.setOnClickListener(null);
			spcddelete.setVisibility(View.VISIBLE);
			spcddelete = null;
		}
		if (shopclean != null) {
			shopclean.setOnClickListener(null);
			shopclean = null;
		}

		if (sphGridView != null) {
			sphGridView.setOnItemClickListener(null);
			sphGridView.setAdapter(null);
			sphGridView.setVisibility(View.VISIBLE);
			sphGridView = null;
		}
		if (cartList != null) {
			cartList.setAdapter(null);
			cartList.setVisibility(View.VISIBLE);
			cartList = null;
		}

		logt_no = null;
		logtf = null;

		relativeLayout1 = null;
		cartList_view = null;
		sphRL = null;
		if (cartAccount != null) {
			cartAccount.setOnClickListener(null);
			cartAccount = null;
		}

		/** scListBean Start */
		if (scListBean != null) {
			scListBean.clear();
			scListBean = null;
		}

		// close() clears the adapter's list, which was the same object as scListBean when it was
		// bound.
		if (adapter != null) {
			adapter.close();
			adapter = null;
		}
		/** scListBean End */

		/** hisGoodsBean Start */
		if (hisGoodsBean != null) {
			hisGoodsBean.clear();
			hisGoodsBean = null;
		}

		hisGoodsAdapter = null;
		/** hisGoodsBean End */
		System.gc();
		super.onDestroy();
	}

	/**
	 * Shows the logged-out panel when no user_id is stored. Otherwise it queries the cart and
	 * fills scListBean, the total price label, the tab badge and the stored goodsnum.
	 */
	public void ShoppingCart() {
		String url = cartUrl + userId + "&identity=0";
		System.out.println("购物车列表:" + url);
		// A missing key reads as "" here and counts as logged out, while userId falls back to "0"
		// when the key is missing.
		if (pref.getString("user_id", "").equals("")) {
			logtf.setVisibility(View.VISIBLE);
			logt_no.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.GONE);
		} else {
			logtf.setVisibility(View.GONE);
			logt_no.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.VISIBLE);

			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null,
					new Response.Listener<JSONObject>() {

						@SuppressLint("NewApi")
						@Override
						public void onResponse(JSONObject result) {
							// A new list is built for each response. It stays empty when
							// errorMessage is not empty, so the list then shows no rows.
							scListBean = new ArrayList<ShoppingCartBean>();
							try {

								// data is read before errorMessage is checked, so a response
								// without a data key falls into the catch.
								String data = result.getString("data");
								if (result.getString("errorMessage").equals("")) {
									if (!data.equals("null")) {

										logt_no.setVisibility(View.GONE);
										cartList.setVisibility(View.VISIBLE);
										relativeLayout1.setVisibility(View.VISIBLE);

										// discount is kept in dPrice, and goods_list and total are
										// read from the same data object parsed again from its
										// string form.
										dPrice = result.getJSONObject("data").getString("discount");
										JSONObject object = new JSONObject(data);

										goodListArray = object.getJSONArray("goods_list");
										num1 = goodListArray.length();

										for (int i = 0; i < num1; i++) {
											ShoppingCartBean scBean = new ShoppingCartBean();
											scBean.g_rec_id = goodListArray.getJSONObject(i).getString("rec_id");
											scBean.g_goods_name = goodListArray.getJSONObject(i).getString("goods_name");
											scBean.g_market_price = goodListArray.getJSONObject(i).getString("market_price");
											scBean.g_goods_price = goodListArray.getJSONObject(i).getString("goods_price");
											scBean.g_goods_number = goodListArray.getJSONObject(i).getString("goods_number");
											scBean.g_subtotal = goodListArray.getJSONObject(i).getString("subtotal");
											scBean.g_goods_img = goodListArray.getJSONObject(i).getString("goods_img");
											scBean.ptsize = goodListArray.getJSONObject(i).getString("ptsize");
											scBean.ptheight = goodListArray.getJSONObject(i).getString("ptheight");
											scBean.buy_type = goodListArray.getJSONObject(i).getString("buy_type");
											scBean.yusuan_is = goodListArray.getJSONObject(i).getString("yusuan_is");
											scListBean.add(scBean);
										}

										// Totals come from the server, not from summing rows.
										// tPrice goes to the price label and num to the tab badge.
										JSONObject total = object.getJSONObject("total");

										amount = total.getString("goods_amount");
										tPrice = total.getString("goods_price");
										num = total.getString("total_number");
										cartAllprice.setText(tPrice);
										edtior.putString("goodsnum", num);
										edtior.commit();
										myapp.getTabmsg().setText(num + "");
										myapp.getTabmsg().setVisibility(View.VISIBLE);

									} else {
										edtior.putString("goodsnum", "0");
										edtior.commit();
										myapp.getTabmsg().setText("0");
										myapp.getTabmsg().setVisibility(View.GONE);

										logt_no.setVisibility(View.VISIBLE);
										cartList.setVisibility(View.GONE);
										relativeLayout1.setVisibility(View.GONE);
										
										mHandler.sendEmptyMessage(2);

									}
									// In both branches goodsnum ends up equal to the badge text,
									// so the stored count matches what the tab shows.
									edtior.putString("goodsnum", myapp.getTabmsg().getText().toString());
									edtior.commit();

								} // if result

							} catch (Exception e) {
							} // try
							// This runs even after a parse failure, so the list then shows the
							// rows parsed before the failure.
							showListView(scListBean);
						}// onResponse
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ShoppingCartDaiGouActivity.this, "网络数据加载失败..重新加载！", Toast.LENGTH_LONG).show();
						}
					});
			// Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
			// multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			request.setTag("Shoping1Cart");
			Myapplication.getHttpQueues().add(request);
		}
	}

	/**
	 * The first call creates the adapter and binds it to cartList, and later calls swap the list
	 * into that same adapter. If cartList is already null, no adapter is made.
	 */
	@SuppressLint("NewApi")
	private void showListView(List<ShoppingCartBean> list) {
		if (adapter == null) {
			if (cartList != null) {
				adapter = new ShoppingCartAdapter(this, list);
				cartList.setAdapter(adapter);
			}
		} else {
			if (adapter != null) {
				adapter.onDateChange(list);
			}
		}
	}

	private void delete() {

	}

	/**
	 * Posts uid, recid and number as a JSON body. A response with errcode "1" shows its
	 * errorMessage, and any parsed response reloads the cart so rows show the server's quantity.
	 * Network errors are ignored.
	 */
	private void numChange() {
		// 参数：uid 用户id recid 购物车记录id number 要改变商品的数量
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("recid", recid);
		params.put("number", number);
		JSONObject object = new JSONObject(params);
		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, numUrl, object,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("errcode").equals("1"))
								Toast.makeText(ShoppingCartDaiGouActivity.this, response.getString("errorMessage"), Toast.LENGTH_LONG).show();
							ShoppingCart();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setTag("shopNumChange");
		Myapplication.getHttpQueues().add(request);
	}

	/**
	 * This must run before anything reads pref, edtior, userId or the view fields. The keyboard
	 * helper watches shoppingcart_LL and reports to onSoftKeyboardOpened and onSoftKeyboardClosed.
	 */
	private void init_view() {

		shoppingbtn = (TextView) findViewById(R.id.shoppingbtn);
		shopclean = (TextView) findViewById(R.id.shopclean);

		llNullCart = (ScrollView) findViewById(R.id.llNullCart);

		cartList_view = findViewById(R.id.cartList_view);
		sphRL = (RelativeLayout) findViewById(R.id.sphRL);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

		// 购物车显示的list
		cartList = (SpAccountListview) findViewById(R.id.cartList);
		cartAllprice = (TextView) findViewById(R.id.cartAllprice);

		cartAccount = (Button) findViewById(R.id.cartAccount);

		sphGridView = (CustomGridView) findViewById(R.id.sphGridView);

		logt_no = (LinearLayout) findViewById(R.id.logt_no);
		logtf = (LinearLayout) findViewById(R.id.logtf);
		// cityID is read from the UserInfo file, while user_id and the editor use the User file.
		prefCityId = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		cityID = prefCityId.getString("CityId", "0");
		pref = getSharedPreferences("User", Context.MODE_PRIVATE);
		edtior = pref.edit();
		userId = pref.getString("user_id", "0");

		SoftKeyboardStateHelper softkeyboard = new SoftKeyboardStateHelper(findViewById(R.id.shoppingcart_LL));
		softkeyboard.addSoftKeyboardStateListener(this);

	}

	/**
	 * Caches a row's views along with its current position and its single text watcher, so a
	 * recycled row can drop the old watcher and report the row it shows now.
	 */
	static class ViewHolder {
		public ImageView spcdImgId; // 图像

		public TextView spcdTextName; // 名称

		public TextView spcdTextPrice; // 电商价格

		public TextView spcdTextPriceAll; // 数量价格

		public TextView spcddelete; // 删除

		private MyImageView addNumL;// 左边减 minus

		private MyImageView addNumR; // 右边＋ plus

		private EditText addNum; // 电商当前用户订单数量

		private RelativeLayout goodsCatrnum;

		private TextWatcher watcher; // 数量框的监听只留一个

		private int position; // 行当前的位置，监听按它记数
	}

	/**
	 * Binds each ShoppingCartBean to a row and wires the row's plus, minus, typed quantity and
	 * delete actions to the activity's shared number and recid fields and its request methods.
	 */
	public class ShoppingCartAdapter extends BaseAdapter {
		private List<ShoppingCartBean> mlist;
		private LayoutInflater mInflater;

		public ShoppingCartAdapter(Context context, List<ShoppingCartBean> list) {
			this.mInflater = LayoutInflater.from(context);
			mlist = list;
		}

		/**
		 * Replaces the list reference instead of copying it.
		 */
		public void onDateChange(List<ShoppingCartBean> list) {
			mlist = list;
			this.notifyDataSetChanged();
		}

		/**
		 * Clears the list it was given, which may be the activity's scListBean.
		 */
		public void close() {
			mlist.clear();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are inflated once and then reused. Each buy_type branch below sets the state of
			// all four controls, because a recycled row keeps whatever the last bound item left.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.shopingcart_item, null);
				holder.spcdImgId = (ImageView) convertView.findViewById(R.id.spcdImgId);
				holder.addNumL = (MyImageView) convertView.findViewById(R.id.addNumL);
				holder.addNumR = (MyImageView) convertView.findViewById(R.id.addNumR);
				holder.spcdTextName = (TextView) convertView.findViewById(R.id.spcdTextName);
				holder.spcdTextPrice = (TextView) convertView.findViewById(R.id.spcdTextPrice);
				holder.spcdTextPriceAll = (TextView) convertView.findViewById(R.id.spcdTextPriceAll);
				holder.addNum = (EditText) convertView.findViewById(R.id.addNum);
				holder.spcddelete = (TextView) convertView.findViewById(R.id.spcddelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ShoppingCartBean bean = mlist.get(position);

			String url = bean.g_goods_img;

			// Both sizes come from the item layout's LayoutParams.
			ViewGroup.LayoutParams imgParams = holder.spcdImgId.getLayoutParams();
			// The image loads only when the layout gives a nonzero width and height and the url is
			// not null. A null bitmap falls back to the launcher icon.
			if (imgParams.width != 0 && imgParams.height != 0 && url != null) {
				holder.spcdImgId.setTag(url);
				ImageUtil.img.imgBitmap(holder.spcdImgId, url, imgParams.width, imgParams.height, new ImageLoaderImg.imageInterface() {
					@Override
					public void imageload(Bitmap bitmap) {
						if (bitmap != null)
							holder.spcdImgId.setImageBitmap(bitmap);
						else
							holder.spcdImgId.setImageResource(R.drawable.ic_launcher);
					}
				});
			}

			holder.spcdTextName.setText(bean.g_goods_name);
			holder.spcdTextPrice.setText(bean.g_goods_price);
			holder.spcdTextPriceAll.setText(bean.g_subtotal);
			holder.position = position;
			holder.addNum.setText(bean.g_goods_number);
			// Rows whose buy_type contains 材料 and have yusuan_is "1", and every row whose buy_type
			// contains 成品, are locked: no delete, no plus or minus, no typing. All other rows are
			// editable.
			if (bean.buy_type.contains("材料")) {
				// yusuan_is 为 1 时不可删除/增减
				if (bean.yusuan_is.equals("1")) {
					holder.spcddelete.setVisibility(View.GONE);
					holder.addNumL.setVisibility(View.GONE);
					holder.addNumR.setVisibility(View.GONE);
					holder.addNum.setEnabled(false);
				} else {
					holder.spcddelete.setVisibility(View.VISIBLE);
					holder.addNumL.setVisibility(View.VISIBLE);
					holder.addNumR.setVisibility(View.VISIBLE);
					holder.addNum.setEnabled(true);
				}
			} else if (bean.buy_type.contains("成品")) {
				holder.spcddelete.setVisibility(View.GONE);
				holder.addNumL.setVisibility(View.GONE);
				holder.addNumR.setVisibility(View.GONE);
				holder.addNum.setEnabled(false);

			} else {
				holder.spcddelete.setVisibility(View.VISIBLE);
				holder.addNumL.setVisibility(View.VISIBLE);
				holder.addNumR.setVisibility(View.VISIBLE);
				holder.addNum.setEnabled(true);
			}

			// Example: text "3" gives count 3, the box shows "2", and numChange() sends 2 for this
			// row's rec_id. At "1" or below the box is reset to "1" and nothing is sent.
			holder.addNumL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(holder.addNum.getText().toString()).equals("")) {
						count = Integer.valueOf(holder.addNum.getText().toString());
					}

					if (count <= 1) {

						holder.addNum.setText("1");
					} else {

						holder.addNum.setText(String.valueOf(--count));
						number = holder.addNum.getText().toString();
						recid = scListBean.get(position).g_rec_id;
						numChange();
					}

				}
			});

			// Example: text "3" becomes "4" and is sent at once. No upper limit is checked here;
			// the reload after the response shows whatever quantity the server kept.
			holder.addNumR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!(holder.addNum.getText().toString()).equals("")) {
						count = Integer.valueOf(holder.addNum.getText().toString());
					}
					holder.addNum.setText(String.valueOf(++count));
					number = holder.addNum.getText().toString();
					recid = scListBean.get(position).g_rec_id;
					numChange();
				}
			});

			// Typed quantities are not sent right away. Each focus gain replaces the row's one
			// watcher, which only records number, recid (of the line the row shows now) and the
			// flag, and numChange() runs when the keyboard closes.
			holder.addNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						holder.addNum.removeTextChangedListener(holder.watcher);
						holder.addNum.addTextChangedListener(holder.watcher = new TextWatcher() {
							CharSequence cs;

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								cs = s;
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								String num = cs.toString();
								// Empty text and a value equal to the last recorded number are
								// ignored. The row's position is checked against scListBean
								// because the list may have been replaced or shortened since this
								// row was bound.
								if (!num.equals("") && !number.equals(num)) {
									number = num;
									if (holder.position < scListBean.size()) {
										recid = scListBean.get(holder.position).g_rec_id;
										System.out.println(recid + ">>num>>" + num);
										quantityEdited = true;
									}
								}
							}
						});
					}
				}
			});

			// Asks for confirmation first. On confirm it sends the drop request for the row's
			// rec_id and reloads the cart on a successful response; cancel only dismisses the
			// dialog.
			holder.spcddelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setMessage("你要确定删除吗？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String url = deleteUrl + userId + "&recid=" + scListBean.get(position).g_rec_id;
							JsonObjectRequest delete = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null,
									new Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject result) {
											ShoppingCart();
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
										}
									});
							delete.setTag("delete");
							Myapplication.getHttpQueues().add(delete);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			return convertView;

		}
	}

	/**
	 * Sends the ExitApp broadcast so any receiver registered for that action can react, then
	 * finishes this activity.
	 */
	protected void myExit() {
		// 退出到首界面

		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	/**
	 * Starts a fresh editing session, so edits recorded before the keyboard opened are not sent.
	 */
	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		quantityEdited = false;
	}

	/**
	 * Sends the last typed quantity only if the watcher recorded a change during this keyboard
	 * session.
	 */
	@Override
	public void onSoftKeyboardClosed() {
		if (quantityEdited) {
			numChange();
		}
	}

	/**
	 * On each press it hides the keyboard when an EditText has focus and the touch lands outside
	 * it, then dispatches as usual. Other actions go to the window first and fall back to
	 * onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch falls strictly outside its rectangle
	 * in the window. Example: a box at left 100, top 400, 80 wide and 40 high keeps touches with
	 * 100 < x < 180 and 400 < y < 440, and a touch at x = 100 counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Message 1 reloads the cart and then the history goods. Message 2 scrolls the page to the
	 * top, and is skipped once onDestroy has dropped llNullCart.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShoppingCart();
				HistoryGoods();
				break;
			case 2:
				if (llNullCart != null)
					llNullCart.smoothScrollTo(0, 0);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
