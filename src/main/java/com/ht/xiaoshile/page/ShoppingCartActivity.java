/*
 * Shows the signed-in user's shopping cart and a grid of history or discounted goods, both loaded
 * from the server with Volley, and lets the user change quantities, remove lines, clear the cart
 * or go to checkout. onCreate wires the views and posts message 1 to mHandler from a pool thread;
 * the handler then runs ShoppingCart and HistoryGoods on the main thread. Each cart reply builds a
 * new scListBean, fills the total price and the app tab badge, and passes the list to
 * ShoppingCartAdapter. The adapter's +/- buttons, delete dialog and typed quantities send changes
 * that end by reloading the cart. The shared fields number, recid, count and quantityEdited carry
 * a pending quantity edit from the row listeners to numChange.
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.ImageLoaderImg;
import com.ht.xiaoshile.httpdate.ImageUtil;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.httpdate.WholeActivity;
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

/**
 * Implements the soft keyboard listener so that closing the keyboard can send a quantity that was
 * typed into a row.
 */
public class ShoppingCartActivity extends WholeActivity implements
		SoftKeyboardStateHelper.SoftKeyboardStateListener {

	/**
	 * Cart lines from the latest reply. Each cart response replaces this with a new list, which is
	 * also the list the adapter holds, and the row listeners index into it by row position.
	 */
	private List<ShoppingCartBean> scListBean;
	public ShoppingCartAdapter adapter;
	private TextView shoppingbtn, shopclean;
	/**
	 * Set by a row's TextWatcher after a real quantity edit, cleared when the keyboard opens, and
	 * read when it closes.
	 */
	private Boolean quantityEdited = false;
	Boolean isNull = true;

	private Myapplication myapp;
	/**
	 * 购物车
	 */
	public static ShoppingCartActivity Instance = null;
	/**
	 * The user id and "&identity=0" are appended in ShoppingCart.
	 */
	String cartUrl = AddressData.URLhead
			+ "index.php?c=flow&a=index&uid=";
	// 删除购物车商品
	String deleteUrl = AddressData.URLhead
			+ "index.php?c=flow&a=drop_goods&uid=";

	/************** 界面元素 **************************************************/
	private RelativeLayout sphRL;
	private TextView cartAllprice;
	private CustomGridView sphGridView;
	private Button cartAccount;
	private ScrollView llNullCart;
	private RelativeLayout relativeLayout1;
	private SpAccountListview cartList;
	private View cartList_view;
	/**
	 * prefCityId reads the "UserInfo" store for the city id. pref is the "User" store, which holds
	 * user_id and the values handed to checkout through edtior.
	 */
	SharedPreferences prefCityId, pref;
	SharedPreferences.Editor edtior;
	String giftUrl = AddressData.URLhead
			+ "index.php?c=flow&a=label_favourable&uid=";
	private TextView spcddelete;

	private LinearLayout logt_no, logtf;
	private int loadNum;
	private boolean over;
	HisGoodsAdapter hisGoodsAdapter;
	List<HisGoodsBean> hisGoodsBean;

	// 购物车商品数量
	String numUrl = AddressData.URLhead
			+ "index.php?c=flow&a=update_cart";
	/**
	 * num, amount and tPrice come from the "total" block of the last cart reply, and dPrice comes
	 * from data.discount. The checkout button writes the first three into preferences.
	 */
	String num = "", tPrice = "", amount = "", dPrice = "";
	/**
	 * Quantity and cart record id of the pending update that numChange sends. number starts at
	 * "1".
	 */
	String number = "1", recid = "";
	/**
	 * Quantity parsed from a row's box, shared by every row's +/- listeners. If the box is empty,
	 * the value left by the previous click is used.
	 */
	int count;

	// 清空购物车
	private String clnUrl = AddressData.URLhead+ "index.php?c=flow&a=delete_cart&uid=";
	// 历史记录，优惠商品
	private String preferentialUrl = AddressData.URLhead+ "?c=user&a=user_goods&cityid=";
	private JSONArray goodListArray;
	private int num1;
	/**
	 * Stays "0" until init_view reads "CityId", and "0" is also the fallback when the key is
	 * absent.
	 */
	String cityID = "0";
	/**
	 * Read in init_view with a default of "0" and read again in shopCartChange.
	 */
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart);

		myapp = (Myapplication) getApplication();
		// Set before any load, so static callers reach this live instance.
		Instance = this;

		// Must run before message 1 is handled, because ShoppingCart and HistoryGoods use pref,
		// userId and the views found here.
		init_view();
		// The load is queued through the pool to mHandler. mHandler was created on the main
		// thread, so ShoppingCart and HistoryGoods still run there, after onCreate has returned.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});

		// 去结算
		cartAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Checkout stores the totals of the last cart reply. commit writes them before
				// AccountActivity starts, so that screen reads the current values.
				edtior.putString("oneNum", num);
				edtior.putString("twoAmount", amount);
				edtior.putString("threetPrice", tPrice);
				edtior.putString("fromtype", "ShoppingCart");
				edtior.putString("rec_type", "0");
				edtior.putString("USERID", "777");

				edtior.commit();
				intent.setClass(ShoppingCartActivity.this,
						AccountActivity.class);
				startActivity(intent);
			}
		});

		shoppingbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Resets "login2" and tags the login screen with ftype "sc" before opening it.
				edtior.putBoolean("login2", false);
				edtior.commit();
				intent.putExtra("ftype", "sc");
				intent.setClass(ShoppingCartActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		sphGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				in.putExtra("hisGoods", "购物车历史");
				// position indexes hisGoodsBean, which each history reply rebuilds.
				in.putExtra("id", hisGoodsBean.get(position).id.toString());
				in.setClass(ShoppingCartActivity.this,
						ClassificationGoodsCart.class);
				startActivity(in);

			}
		});

		shopclean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final JsonObjectRequest request = new JsonObjectRequest(
						Method.GET, clnUrl+ userId+"&identity=0", null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// 清空商品失败
						try {
							// Any other errcode shows the failure toast. A reply without errcode
							// throws JSONException, which is only logged.
							if (!result.getString("errcode").equals("0")) {
								Toast toast = Toast.makeText(
										ShoppingCartActivity.this,
										"购物车清空失败，请重试", Toast.LENGTH_LONG);
								toast.show();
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
	 * 历史记录,优惠商品
	 */
	protected void HistoryGoods() {
		// Built from cityID and userId as they are at call time. shopCartChange refreshes userId,
		// but cityID is read only in init_view.
		String url = preferentialUrl + cityID+"&uid="+userId;
		System.out.println("历史列表:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						// A new list is created for each reply, so the adapter receives a fresh
						// list through OnChage rather than an edited one.
						hisGoodsBean = new ArrayList<HisGoodsBean>();
						try {
							// The server reports no goods as the text "null" in data. In that case
							// the empty-cart view shows and the grid and its header are hidden.
							if (!result.getString("data").equals("null")) {
								sphGridView.setVisibility(View.VISIBLE);
								cartList_view.setVisibility(View.GONE);
								sphRL.setVisibility(View.VISIBLE);
								JSONArray object = result.getJSONArray("data");
								int catnum = object.length();
								for (int i = 0; i < catnum; i++) {
									HisGoodsBean cBean = new HisGoodsBean();
									cBean.id = object.getJSONObject(i)
											.getString("id");
									cBean.name = object.getJSONObject(i)
											.getString("goods_name");
									cBean.market_price = object.getJSONObject(i)
											.getString("market_price");
									cBean.shop_price = object.getJSONObject(i)
											.getString("shop_price");
									String spp = object.getJSONObject(i)
											.getString("promote_price");
									// Treats an empty promote price and the three zero forms as no
									// promotion, and stores a blank value for them.
									if (spp.equals("") || spp.equals("￥0.00元")
											|| spp.equals("￥0元")
											|| spp.equals("0")) {
										cBean.promote_price = "";
									} else {
										cBean.promote_price = spp;
									}
									cBean.thumb = object.getJSONObject(i)
											.getString("thumb");
									cBean.suggested_price = object
											.getJSONObject(i).getString(
													"suggested_price");
									cBean.profit_price = object.getJSONObject(i)
											.getString("profit_price");
									cBean.is_on_price = object.getJSONObject(i)
											.getString("is_on_price");
									cBean.isagency=object.getJSONObject(i).getString("isagency");
									cBean.isverifystatus=object.getJSONObject(i).getString("isverifystatus");
									cBean.isapplyagency=object.getJSONObject(i).getString("isapplyagency");
									//供应商id
									cBean.supplier_id=object.getJSONObject(i).getString("supplier_id");
									hisGoodsBean.add(cBean);
								}
								// The first reply creates the adapter and scrolls the page to the
								// top. Later replies hand the new list to the existing adapter.
								if (hisGoodsAdapter == null) {
									hisGoodsAdapter = new HisGoodsAdapter(
											ShoppingCartActivity.this,
											hisGoodsBean,userId);
									if (sphGridView != null) {
										sphGridView.setAdapter(null);
										sphGridView.setAdapter(hisGoodsAdapter);
										llNullCart.smoothScrollTo(0, 0);
									}
								} else {
									hisGoodsAdapter.OnChage(hisGoodsBean,userId);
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
	}

	/**
	 * Reloads state after an outside change. Destroy empties the cached lists first. The adapter
	 * holds the same list object, so notifyDataSetChanged then shows an empty cart. A non-empty
	 * AddressData.classSet routes the refresh to the home page badge; otherwise message 1 reloads
	 * the cart and history.
	 */
	public void shopCartChange() {
		userId = pref.getString("user_id", "0");
		Destroy();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		if (AddressData.classSet.size() != 0) {
			if (HomePageActivity.instance != null)
				HomePageActivity.instance.infoCart(0);
		} else {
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

	/**
	 * 销毁商品数据
	 */
	public void Destroy() {
		// clear runs before the null assignment so that the adapter, which shares this list
		// object, is emptied as well.
		if (scListBean != null) {
			scListBean.clear();
			scListBean = null;
		}
		if (hisGoodsBean != null) {
			hisGoodsBean.clear();
			hisGoodsBean = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Swaps to another layout before the view fields below are released.
		setContentView(R.layout.a);
		// The cart, history, clear, delete and quantity requests are cancelled here, so no answer
		// reloads the cart on the released views.
		Myapplication.getHttpQueues().cancelAll("Shoping1Cart");
		Myapplication.getHttpQueues().cancelAll("hismgoods");
		Myapplication.getHttpQueues().cancelAll("shopclean");
		Myapplication.getHttpQueues().cancelAll("delete");
		Myapplication.getHttpQueues().cancelAll("shopNumChange");
		/************** 界面元素 **************************************************/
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

		if (scListBean != null) {
			scListBean.clear();
			scListBean = null;
		}
		// close empties the adapter's list, which may be scListBean itself.
		if (adapter != null) {
			adapter.close();
			adapter = null;
		}
		if (hisGoodsBean != null) {
			hisGoodsBean.clear();
			hisGoodsBean = null;
		}
		hisGoodsAdapter = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * what 1 loads the cart and the history. what 2 is sent by an empty-cart reply and scrolls the
	 * empty-cart page to the top. The null check covers a message that arrives after onDestroy.
	 */
	public Handler mHandler = new Handler() {
		@Override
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
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 购物车列表
	 */
	public void ShoppingCart() {
		// The URL is built before the login check. With no user_id stored, the login prompt shows
		// and no request is sent. The default here is "", but userId defaults to "0".
		String url = cartUrl + userId+"&identity=0";
		System.out.println("购物车列表:" + url);
		if (pref.getString("user_id", "").equals("")) {
			logtf.setVisibility(View.VISIBLE);
			logt_no.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.GONE);
			dismiss();
		} else {

			logtf.setVisibility(View.GONE);
			logt_no.setVisibility(View.GONE);
			JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
					null, new Response.Listener<JSONObject>() {
						@SuppressLint("NewApi")
						@Override
						public void onResponse(JSONObject result) {
							scListBean = new ArrayList<ShoppingCartBean>();
							try {
								String data = result.getString("data");
								// Only a reply with an empty errorMessage is applied. Otherwise
								// scListBean stays empty, and showListView still receives it.
								if (result.getString("errorMessage").equals("")) {
									if (!data.equals("null")) {
										logt_no.setVisibility(View.GONE);
										cartList.setVisibility(View.VISIBLE);
										relativeLayout1
												.setVisibility(View.VISIBLE);
										dPrice = result.getJSONObject("data")
												.getString("discount");
										JSONObject object = new JSONObject(data);
										goodListArray = object
												.getJSONArray("goods_list");
										num1 = goodListArray.length();
										for (int i = 0; i < num1; i++) {
											ShoppingCartBean scBean = new ShoppingCartBean();
											scBean.g_rec_id = goodListArray
													.getJSONObject(i)
													.getString("rec_id");
											scBean.g_goods_name = goodListArray
													.getJSONObject(i)
													.getString("goods_name");
											scBean.g_market_price = goodListArray
													.getJSONObject(i)
													.getString("market_price");
											scBean.g_goods_price = goodListArray
													.getJSONObject(i)
													.getString("goods_price");
											scBean.g_goods_number = goodListArray
													.getJSONObject(i)
													.getString("goods_number");
											scBean.g_subtotal = goodListArray
													.getJSONObject(i)
													.getString("subtotal");
											scBean.g_goods_img = goodListArray
													.getJSONObject(i)
													.getString("goods_img");
											scBean.ptsize = goodListArray
													.getJSONObject(i)
													.getString("ptsize");
											scBean.ptheight = goodListArray
													.getJSONObject(i)
													.getString("ptheight");
											scBean.buy_type = goodListArray
													.getJSONObject(i)
													.getString("buy_type");
											scBean.yusuan_is = goodListArray.getJSONObject(i).getString("yusuan_is");
											scListBean.add(scBean);
										}
										// Example: total_number "3" puts "3" on the tab badge and
										// in goodsnum, and goods_price becomes the displayed
										// total.
										JSONObject total = object
												.getJSONObject("total");
										amount = total
												.getString("goods_amount");
										tPrice = total
												.getString("goods_price");
										num = total
												.getString("total_number");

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
										dismiss();
										mHandler.sendEmptyMessage(2);
									}

									// Runs after both branches and rewrites goodsnum from the
									// badge text, which is num or "0" at this point.
									edtior.putString("goodsnum", myapp
											.getTabmsg().getText().toString());
									edtior.commit();
								}

							} catch (Exception e) {
							}
							// Runs even after a parse error. The list then holds the lines parsed
							// before the failure, so a partial cart can be shown.
							showListView(scListBean);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismiss();
							Toast toast = Toast.makeText(
									ShoppingCartActivity.this,
									"网络数据加载失败..重新加载！", Toast.LENGTH_LONG);
							toast.show();
						}
					});
			// Gives the cart request a 20 second timeout and keeps Volley's default retry count
			// and backoff.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// This tag is cancelled in onDestroy.
			request.setTag("Shoping1Cart");
			Myapplication.getHttpQueues().add(request);
		}

	}

	/**
	 * 显示购物车列表
	 */
	@SuppressLint("NewApi")
	private void showListView(List<ShoppingCartBean> list) {
		// The first call with a live list view creates the adapter. Later calls hand it the new
		// list. After onDestroy has nulled both fields, neither branch runs.
		if (adapter == null&&cartList!=null) {
			adapter = new ShoppingCartAdapter(ShoppingCartActivity.this, list);
			cartList.setAdapter(adapter);
		} else if(adapter != null){
			adapter.onDateChange(list);
		}
		dismiss();
	}

	private void delete() {
	}

	/**
	 * Row view cache stored in the row's tag. position is rewritten on each getView, so a recycled
	 * row's watcher reads the line the row currently shows.
	 */
	static class ViewHolder {
		public ImageView spcdImgId;
		public TextView spcdTextName, spcdTextPrice, spcdTextPriceAll,
				spcddelete;
		private RelativeLayout goodsCatrnum;
		private EditText addNum;
		private MyImageView addNumL, addNumR;
		// 数量框的监听只留一个，按行当前的位置记数
		private TextWatcher watcher;
		private int position;

	}

	/**
	 * Builds cart rows from mlist. Each row's click listeners capture the position they were bound
	 * with and look up scListBean at that index.
	 */
	public class ShoppingCartAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<ShoppingCartBean> mlist;

		public ShoppingCartAdapter(Context context, List<ShoppingCartBean> list) {
			this.mInflater = LayoutInflater.from(context);
			this.mlist = list;
		}

		/**
		 * Adopts the given list object itself, so later changes to that list show up after the
		 * next notify.
		 */
		public void onDateChange(List<ShoppingCartBean> list) {
			this.mlist = list;
			this.notifyDataSetChanged();
		}

		/**
		 * Empties the held list in place, which also empties scListBean when the two are the same
		 * object.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a new row only when none is recycled, then caches its views in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.shopingcart_item, null);
				holder.spcdImgId = (ImageView) convertView
						.findViewById(R.id.spcdImgId);
				holder.addNumL = (MyImageView) convertView
						.findViewById(R.id.addNumL);
				holder.addNumR = (MyImageView) convertView
						.findViewById(R.id.addNumR);
				holder.spcdTextName = (TextView) convertView
						.findViewById(R.id.spcdTextName);
				holder.spcdTextPrice = (TextView) convertView
						.findViewById(R.id.spcdTextPrice);
				holder.spcdTextPriceAll = (TextView) convertView
						.findViewById(R.id.spcdTextPriceAll);
				holder.addNum = (EditText) convertView.findViewById(R.id.addNum);
				holder.spcddelete = (TextView) convertView
						.findViewById(R.id.spcddelete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ShoppingCartBean bean = mlist.get(position);

			String url = bean.g_goods_img;

			// 按图片控件尺寸加载商品图
			final android.view.ViewGroup.LayoutParams imgParams = holder.spcdImgId
					.getLayoutParams();
			// Loads the image only when the view's layout params give a nonzero width and height,
			// and tags the view with the URL before the request. A null bitmap falls back to the
			// launcher icon.
			if (imgParams.width != 0 && imgParams.height != 0) {
				if (url != null) {
					holder.spcdImgId.setTag(url);
					ImageUtil.img.imgBitmap(holder.spcdImgId, url, imgParams.width,
							imgParams.height,
							new ImageLoaderImg.imageInterface() {
								@Override
								public void imageload(Bitmap bitmap) {
									if (bitmap != null){
										holder.spcdImgId.setImageBitmap(bitmap);
									}else{
										holder.spcdImgId.setImageResource(R.drawable.ic_launcher);
									}
								}
							});
				}
			}

			holder.spcdTextName.setText(bean.g_goods_name);
			holder.spcdTextPrice.setText(bean.g_goods_price);
			holder.spcdTextPriceAll.setText(bean.g_subtotal);
			holder.position = position;
			holder.addNum.setText(bean.g_goods_number);
			// A buy_type containing "材料" locks the row (no delete, no +/-, box disabled) only when
			// yusuan_is is "1". One containing "成品" is always locked, and any other type is
			// editable. Every branch sets all four views, so a recycled row never keeps the
			// previous row's state.
			if(bean.buy_type.contains("材料")){
				if(bean.yusuan_is.equals("1")){
					holder.spcddelete.setVisibility(View.GONE);
					holder.addNumL.setVisibility(View.GONE);
					holder.addNumR.setVisibility(View.GONE);
					holder.addNum.setEnabled(false);
				}else{
					holder.spcddelete.setVisibility(View.VISIBLE);
					holder.addNumL.setVisibility(View.VISIBLE);
					holder.addNumR.setVisibility(View.VISIBLE);
					holder.addNum.setEnabled(true);
				}
			}else if(bean.buy_type.contains("成品")){
		        holder.spcddelete.setVisibility(View.GONE);
				holder.addNumL.setVisibility(View.GONE);
				holder.addNumR.setVisibility(View.GONE);
				holder.addNum.setEnabled(false);
			}else{
				holder.spcddelete.setVisibility(View.VISIBLE);
				holder.addNumL.setVisibility(View.VISIBLE);
				holder.addNumR.setVisibility(View.VISIBLE);
				holder.addNum.setEnabled(true);
			}
			// 购物车数量 -
			holder.addNumL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: box "3" gives count 3, the box becomes "2", number "2" and recid
					// that line's rec_id, and the update is sent. At 1 or below, the box is reset
					// to "1" and nothing is sent.
					if (!holder.addNum.getText().toString().equals("")) {
						count = Integer.valueOf(holder.addNum.getText()
								.toString());
					}
					if (count <= 1) {
						holder.addNum.setText("1");
					} else {
						holder.addNum.setText((--count) + "");
						number = holder.addNum.getText().toString();
						recid = scListBean.get(position).g_rec_id;
						numChange();
					}
				}
			});
			// 购物车数量 +
			holder.addNumR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!holder.addNum.getText().toString().equals("")) {
						count = Integer.valueOf(holder.addNum.getText()
								.toString());
					}
					// Example: box "3" becomes "4" and is sent at once. This code sets no upper
					// limit; an errcode "1" reply shows the server's message.
					holder.addNum.setText((++count) + "");
					number = holder.addNum.getText().toString();
					recid = scListBean.get(position).g_rec_id;
					numChange();
				}
			});
			// 获取焦点后检测数字改变
			holder.addNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Each focus gain replaces the row's one watcher, which only records edits for
					// the line the row shows now. The watcher stores the typed value in number and
					// recid and sets quantityEdited. The update request is sent later,
					// by onSoftKeyboardClosed, not on every keystroke.
					if (hasFocus) {
						holder.addNum.removeTextChangedListener(holder.watcher);
						holder.addNum.addTextChangedListener(holder.watcher = new TextWatcher() {
							CharSequence cs;
							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
								// Keeps the latest text so afterTextChanged can compare it with
								// the pending number.
								cs = s;
							}
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								final String num = cs.toString();
								// Empty text and values equal to the pending number are ignored.
								// The position check keeps the lookup inside scListBean after the
								// list has shrunk.
								if (!num.equals("") && !number.equals(num)) {
									number = num;
									if(holder.position<scListBean.size()){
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

			// 删除购物车
			holder.spcddelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							v.getContext());
					builder.setMessage("你要确定删除吗？")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// The line is looked up by the captured row position
											// when the user confirms, not when the dialog opens.
											String url = deleteUrl+userId+ "&recid="
													+ scListBean.get(position).g_rec_id;
											JsonObjectRequest delete = new JsonObjectRequest(
													Method.GET, url, null,
													new Response.Listener<JSONObject>() {

														@Override
														public void onResponse(
																JSONObject result) {
															// Any parsed reply reloads the cart, whatever its
															// content.
															ShoppingCart();
														}
													},
													new Response.ErrorListener() {
														@Override
														public void onErrorResponse(
																VolleyError error) {
														}
													});
											delete.setTag("delete");
											Myapplication.getHttpQueues().add(
													delete);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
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
	 * Posts uid, recid and number as a JSON body. An errcode of "1" shows the server's
	 * errorMessage, and every reply that parses reloads the cart, so the rows show the server's
	 * quantities. A reply without errcode throws and skips the reload.
	 */
	private void numChange() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("recid", recid);
		params.put("number", number);
		// Every value is a string, so the quantity is sent as text, such as "4".
		JSONObject object = new JSONObject(params);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, numUrl,
				object, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("errcode").equals("1")) {
								Toast toast = Toast.makeText(
										ShoppingCartActivity.this,
										response.getString("errorMessage"), Toast.LENGTH_LONG);
								toast.show();
							}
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

	/** 控件初始化 */
	private void init_view() {

		// Finds the views and reads preferences before any load, then attaches the keyboard helper
		// to the root layout so this activity hears keyboard open and close events.
		shoppingbtn = (TextView) findViewById(R.id.shoppingbtn);
		shopclean = (TextView) findViewById(R.id.shopclean);
		llNullCart = (ScrollView) this.findViewById(R.id.llNullCart);
		cartList_view = findViewById(R.id.cartList_view);
		sphRL = (RelativeLayout) findViewById(R.id.sphRL);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		cartList = (SpAccountListview) findViewById(R.id.cartList);

		cartAllprice = (TextView) this.findViewById(R.id.cartAllprice);
		cartAccount = (Button) this.findViewById(R.id.cartAccount);

		sphGridView = (CustomGridView) this.findViewById(R.id.sphGridView);

		logt_no = (LinearLayout) findViewById(R.id.logt_no);
		logtf = (LinearLayout) findViewById(R.id.logtf);

		// City id comes from "UserInfo", while user data and checkout values live in "User".
		prefCityId = getSharedPreferences("UserInfo", MODE_PRIVATE);
		cityID = prefCityId.getString("CityId", "0");
		pref = getSharedPreferences("User", MODE_PRIVATE);
		edtior = pref.edit();
		userId = pref.getString("user_id", "0");
		SoftKeyboardStateHelper softkeyboard = new SoftKeyboardStateHelper(
				findViewById(R.id.shoppingcart_LL));
		softkeyboard.addSoftKeyboardStateListener(this);
	}

	/**
	 * Broadcasts "ExitApp" and then finishes this activity.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		this.sendBroadcast(intent);
		super.finish();
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		// Opening the keyboard clears the flag, so only edits made in this keyboard session are
		// sent when it closes.
		quantityEdited = false;
	}

	/**
	 * A quantity typed while the keyboard was open is posted once, when the keyboard closes and
	 * quantityEdited was set by the watcher.
	 */
	@Override
	public void onSoftKeyboardClosed() {
		if (quantityEdited) {
			numChange();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, hides the keyboard when the touch falls outside the focused EditText,
		// then dispatches normally. Other actions go to the window first and fall back to
		// onTouchEvent.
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
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * This returns true when the focused view is an EditText and the touch lands outside it. Such
	 * an ACTION_DOWN hides the keyboard, which triggers onSoftKeyboardClosed and a pending
	 * quantity update.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Example: a box at left 100, top 200, 80 wide and 40 high. A touch at (150, 220) is
			// inside and returns false; (50, 220) is outside and returns true. The comparisons are
			// strict, so a touch exactly on the edge counts as outside.
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

}
