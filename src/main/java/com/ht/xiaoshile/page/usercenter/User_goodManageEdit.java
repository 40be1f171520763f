/*
 * Loads one goods item's details from the server, fills the edit form and a list of member-rank
 * prices, and posts the edited values back. init reads the goods id, suggested price and tag from
 * the Intent and wires the views, then onCreate triggers goodsEditJson through mHandler. The
 * response fills mList and mSetNum, which submit later turns into the user_rank array. The tag
 * decides which endpoint submit uses and whether the stock row is shown. Editing the shop-price
 * view sets priceBoo and sPrice, and closing the soft keyboard while priceBoo is true reloads the
 * data with the new price.
 */
package com.ht.xiaoshile.page.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.User_goodManageEditAdapter;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;
import com.ht.xiaoshile.page.SoftKeyboardStateHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品营销价的编辑提交界面
 * */
public class User_goodManageEdit extends BaseActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener {
	private ImageButton goodsM_back; // 返回按钮
	private EditText goodName; // 商品名称
	private TextView goodPrice; // 本店售价
	private TextView goodMarketPrice; // 市场售价
	private TextView goodprocurement_price;// 采购价
	private TextView goodSuggestedPrice; // 商家建议零售价
	private EditText goodNum; // 商品库存数量
	
	/**
	 * Set true by the goodPrice text watcher and set back to false after each load succeeds or
	 * times out; onSoftKeyboardClosed reloads only while it is true.
	 */
	private boolean priceBoo=false; //用来判断店铺价格是否被改变
	
	private LinearLayout goodNumLL; // 是否可编辑数量的控制父类
	private LinearLayout SuggestedPriceLL; // 商家建议零售价的控制父类
	private LinearLayout goodClass; // 商品分类列表父控件
	private ListView goodGridView; // 商品列表
	private Button button; // 提交按钮
	private List<ClassificationGoodsBean> mList; // 等级数据
	private String uid; // 用户ID
	private String gid; // 商品ID
	private String sPrice; // 店铺售价
	/**
	 * Rank ids whose is_price was not "-1" in the last load; submit sends one entry per id that
	 * matches a rank in mList, and a repeated rank_id is stored once.
	 */
	public Set<String> mSetNum = new HashSet(); // 从后台接货的购买数量的所在位置
	private User_goodManageEditAdapter mAdapter; // ListView适配器
	/**
	 * Intent extra "tag": sent as info on each load; "1" makes submit use edit_goods and any other
	 * value update_goods; "3" or "4" show the stock row and hide the suggested-price row.
	 */
	private String tag; // 从之前接受到的标志
	/**
	 * Written only by the goodNum text watcher, so it stays null until that field's text changes,
	 * which the load itself does when it sets goods_number.
	 */
	private String goodsNum; // 店铺商品的库存数量
	/**
	 * The category TextView currently highlighted, kept so the next click can turn it back to
	 * grey.
	 */
	private TextView textTrue; // 保存文本颜色更改的变量
	/**
	 * cat_id of the last clicked category; stays "" if none is clicked, and is sent only by the
	 * update_goods branch of submit.
	 */
	private String goodsClass = ""; // 获得商品 的分类
	private Myapplication myapp;
	/**
	 * Static handle set in onCreate; the load callback adds to mSetNum through it.
	 */
	public static User_goodManageEdit instance; // 本Activity唯一实例
	
	/**
	 * Created with the activity on the main thread, so goodsEditJson runs there no matter which
	 * thread posts the message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			goodsEditJson();
		};
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_manage_edit);
		AppClose.getInstance().addActivity(this);
		this.show();
		myapp = (Myapplication) getApplication();
		sp = this.getSharedPreferences("User", MODE_PRIVATE);
		// Set before the load is queued, because the response handler writes mSetNum through this
		// field.
		instance = this;
		// Falls back to an empty string when no user_id is stored; the value is sent as-is in the
		// load URL and as uid in the submit body.
		uid = sp.getString("user_id", "");
		init();
		// The worker only posts an empty message, so the request is built on the main thread after
		// init has found the views and read the extras.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0); // 加载商品信息
			}
		});
	}

	/**
	 * 商品信息的json解析
	 * */
	private void goodsEditJson() {
		// The query carries the goods id, the current sPrice (the Intent's suggested price at
		// first, later the edited shop price), the user id, and the tag as info.
		String url = AddressData.URLhead + "?c=user&a=goods_info&goods_id="
				+ gid + "&shop_price=" + sPrice + "&user_id=" + uid + "&info="
				+ tag;
		System.out.println("基本信息url：" + url);
		JsonObjectRequest rq = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A fresh list and an emptied set on every response, so ranks from an
						// earlier load never linger; showListView hands the new list to the
						// adapter.
						mList = new ArrayList<ClassificationGoodsBean>();
						mSetNum.clear();
						try {
							JSONObject data = response
									.getJSONObject("data")
									.getJSONObject("goods");
							// Setting goodPrice below fires its text watcher, which copies
							// shop_price into sPrice and sets priceBoo, which is why priceBoo is
							// cleared once the fields are filled.
							goodName.setText(data.getString("goods_name"));
							goodPrice.setText(data.getString("shop_price"));
							goodMarketPrice.setText(data
									.getString("market_price"));
							goodprocurement_price.setText(data
									.getString("procurement_price"));
							goodNum.setText(data.getString("goods_number"));
							// When user_rank_list is JSON null, getString returns "null", so the
							// array parse is skipped and mList stays empty.
							if (!data.getString("user_rank_list").equals("null")) {
								JSONArray jarr = data
										.getJSONArray("user_rank_list");
								for (int i = 0; i < jarr.length(); i++) {
									ClassificationGoodsBean bean = new ClassificationGoodsBean();
									bean.rank_id = jarr.getJSONObject(i)
											.getString("rank_id");
									bean.rank_name = jarr.getJSONObject(i)
											.getString("rank_name");
									String upr = jarr.getJSONObject(i)
											.getString("user_price");
									bean.user_price = upr;
									// Only ranks whose is_price is not "-1" get rank_num set and
									// their id added to mSetNum. Only those ranks are sent by
									// submit(). The set is emptied at the start of each load, along
									// with the new mList.
									if (!jarr.getJSONObject(i)
											.getString("is_price").equals("-1")) {
										bean.rank_num = upr;
										instance.mSetNum.add(bean.rank_id);
									}
									mList.add(bean);
								}
							}
							// Category rows are rebuilt only when category is present, and the old
							// TextViews are removed first so repeated loads do not stack
							// duplicates.
							if (!data.getString("category").equals("null")) {
								if (goodClass != null) {
									goodClass.removeAllViews();
								}
								JSONArray cja = data.getJSONArray("category");
								for (int i = 0; i < cja.length(); i++) {
									final TextView tv = new TextView(
											User_goodManageEdit.this);
									tv.setText("\u2299"
											+ cja.getJSONObject(i).getString(
													"cat_name"));
									// The view's tag holds cat_id so the click handler can copy it
									// into goodsClass.
									tv.setTag(""
											+ cja.getJSONObject(i).getString(
													"cat_id"));
									tv.setTextColor(Color.parseColor("#666666"));
									tv.setTextSize(16.0f);
									tv.setPadding(0, 8, 0, 0);
									goodClass.addView(tv);
									// Single-choice highlight: the previously chosen row goes back
									// to grey, this one turns blue, becomes textTrue, and its
									// cat_id becomes goodsClass.
									tv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (textTrue != null) {
												textTrue.setTextColor(Color
														.parseColor("#666666"));
											}
											textTrue = tv;
											tv.setTextColor(Color
													.parseColor("#18b4e7"));
											goodsClass = tv.getTag().toString();
										}
									});
								}
							}
							
							showListView(mList);
							// Cleared after the setText calls above have just triggered the price
							// watcher; otherwise the next keyboard close would reload even with no
							// user edit.
							priceBoo = false;
							dismiss();
						} catch (JSONException e) {
							// On a missing key or wrong type, only dismiss runs; fields set before
							// the failing key keep their new text and the list is not refreshed.
							dismiss();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						dismiss();
						priceBoo = false;
						Toast.makeText(User_goodManageEdit.this,
								"提示：数据加载超时，请重新加载！",
								500).show();
					}
				});
		// A 20-second timeout per attempt, with Volley's default retry count and backoff
		// multiplier.
		rq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// This tag lets onDestroy cancel a load that is still in flight.
		rq.setTag("goodsmanageedit");
		Myapplication.getHttpQueues().add(rq);
	}

	/** 显示listview */
	private void showListView(List<ClassificationGoodsBean> Omlist) {
		// The adapter is created once, on the first load; later loads pass the new list to
		// onDateChange on the same adapter.
		if (mAdapter == null && goodGridView != null) {
			mAdapter = new User_goodManageEditAdapter(this, Omlist);
			goodGridView.setAdapter(null);
			goodGridView.setAdapter(mAdapter);
		} else if (mAdapter != null) {
			mAdapter.onDateChange(Omlist);
		}
	}
	
	/** 数据的提交 */
	private void submit() {
		JSONObject object = null;
		JSONArray goodArray = new JSONArray();
		JSONObject goodNumJO = null;
		String url = null;
			// Outer loop over selected rank ids, inner loop over mList: each match adds one
			// {rank_id, user_price} object whose price comes from rank_num. E.g. mSetNum {"2"}
			// with mList ranks "1" and "2" yields a single entry for rank "2".
			for (String k:mSetNum) {
				for (int i = 0; i < mList.size(); i++) {
					if (k.equals(mList.get(i).rank_id)) {
						try {
							goodNumJO = new JSONObject();
							goodNumJO.put("rank_id", k); // 等级ID
							goodNumJO.put("user_price", mList.get(i).rank_num); // 价格
							goodArray.put(goodNumJO); // 放入数组内
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// tag "1" posts to edit_goods without stock or category; any other tag posts to
			// update_goods and also sends goods_number and cat_id.
			if (tag.equals("1")) {
				url = AddressData.URLhead + "?c=user&a=edit_goods";
				object = new JSONObject();
				try {
					object.put("goods_name", goodName.getText().toString());
					// sPrice is the Intent's suggested price until goodPrice's text changes, then
					// that view's latest text.
					object.put("shop_price", sPrice);
					object.put("goods_id", gid);
					object.put("uid", uid);
					object.put("market_price", goodMarketPrice.getText().toString());
					object.put("user_rank", goodArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				url = AddressData.URLhead + "?c=user&a=update_goods";
				object = new JSONObject();
				try {
					object.put("goods_name", goodName.getText().toString());
					object.put("uid", uid);
					object.put("goods_id", gid);
					object.put("shop_price", sPrice);
					// goodsNum is the stock field's last text as captured by its watcher.
					object.put("goods_number", goodsNum);
					object.put("cat_id", goodsClass);
					object.put("market_price", goodMarketPrice.getText().toString());
					object.put("user_rank", goodArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		System.out.println("提交post：" + object);
		JsonObjectRequest rq = new JsonObjectRequest(Method.POST, url, object,
				new Response.Listener<JSONObject>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							// Only errcode "0" closes this screen and has User_goodManage.instance
							// run goodsMJson; the server's errorMessage is shown as a toast
							// whenever both keys parse.
							if (arg0.getString("errcode").equals("0")) {
								User_goodManageEdit.this.finish();
								User_goodManage.instance.goodsMJson(); // 成功后提交，跳转回上一个界面
							}
							Toast.makeText(
									User_goodManageEdit.this,
									arg0.getString("errorMessage"),
									500).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						dismiss();
						Toast.makeText(User_goodManageEdit.this,
								"提示：数据加载超时，请重新加载！",
								500).show();
					}
				});
		rq.setTag("submitedit");
		Myapplication.getHttpQueues().add(rq);
	}

	/** 初始化 */
	private void init() {
		goodsM_back = (ImageButton) findViewById(R.id.goodMEdit_back);
		goodName = (EditText) findViewById(R.id.goodsMEdit_goodName);
		goodPrice = (TextView) findViewById(R.id.goodsMEdit_goodPrice);
		goodMarketPrice = (TextView) findViewById(R.id.goodsMEdit_goodMarketPrice);
		goodprocurement_price = (TextView) findViewById(R.id.goodsMEdit_goodprocurement_price);
		goodSuggestedPrice = (TextView) findViewById(R.id.goodsMEdit_SuggestedPrice);
		goodNum = (EditText) findViewById(R.id.goodsMEdit_goodNum);
		goodNumLL = (LinearLayout) findViewById(R.id.goodsMEdit_goodNumLL);
		SuggestedPriceLL = (LinearLayout) findViewById(R.id.goodsMEdit_SuggestedPriceLL);
		goodClass = (LinearLayout) findViewById(R.id.goodsMEdit_goodClass);
		goodGridView = (ListView) findViewById(R.id.goodsMEdit_goodGV);
		button = (Button) findViewById(R.id.goodsMEdit_button);
		Intent intent = getIntent();
		// The extras gid, suggested_price and tag come from the launching screen; tag is
		// dereferenced below and in submit, so it has to be present.
		gid = intent.getStringExtra("gid");
		sPrice = intent.getStringExtra("suggested_price");
		tag = intent.getStringExtra("tag");
		// The suggested-price row shows the incoming price, which is also the shop_price of the
		// first load.
		goodSuggestedPrice.setText(sPrice);
		/** 编辑框是否显示 */
		if (tag.equals("3") || tag.equals("4")) {
			goodNumLL.setVisibility(View.VISIBLE);
			SuggestedPriceLL.setVisibility(View.GONE);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(); // 提交按钮
			}
		});
		/** 返回按钮的点击事件 */
		this.goodsM_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				User_goodManageEdit.this.finish();
			}
		});
		// Keyboard open and close events on the root layout reach onSoftKeyboardClosed, the only
		// path that reloads after a price edit.
		final View activityRootView = findViewById(R.id.goodMEdit_Lyout);
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				activityRootView);
		softKeyboardStateHelper.addSoftKeyboardStateListener(this);
		// 设置营销价的编辑框监听
		goodPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any change, including the load's own setText, marks the price as changed and
				// replaces sPrice with the view's text.
				priceBoo = true;// 将改变价格设为true
				sPrice = s.toString(); // s为最后价格
			}
		});
		// 设置库存数量的编辑框监听
		this.goodNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				goodsNum = s.toString(); // s为最后得到的库存
			}
		});

	}
	
	/*
	 * 接口-软键盘
	 */
	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
	}

	@Override
	public void onSoftKeyboardClosed() {
		// Reloads through the same thread-pool-to-handler path as onCreate, so the edited price
		// goes to the server as shop_price.
		if (priceBoo) {
			MyThreadPool.submit(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}
	
	/** 界面销毁 */
	protected void onDestroy() {
		// Cancels a pending load so Volley does not deliver its callback after the views below are
		// set to null.
		Myapplication.getHttpQueues().cancelAll("goodsmanageedit");
		if (goodsM_back != null) {
			goodsM_back.setOnClickListener(null);
			goodsM_back = null;
		}
		if (mList != null) {
			mList.clear();
			mList = null;
		}
		if (mSetNum != null) {
			mSetNum.clear();
			mSetNum = null;
		}
		if (button != null) {
			button.setOnClickListener(null);
			button = null;
		}
		if (goodNumLL != null) {
			goodNumLL.setVisibility(View.VISIBLE);
			goodNumLL = null;
		}
		if (SuggestedPriceLL != null) {
			SuggestedPriceLL.setVisibility(View.VISIBLE);
			SuggestedPriceLL = null;
		}
		if (goodGridView != null) {
			goodGridView.setAdapter(null);
			goodGridView = null;
		}
		if (goodClass != null) {
			goodClass.removeAllViews();
			goodClass = null;
		}
		goodName = null;
		goodPrice = null;
		goodMarketPrice = null;
		goodprocurement_price = null;
		goodSuggestedPrice = null;
		goodNum = null;
		textTrue = null;
		mAdapter = null;
		 setContentView(R.layout.a);
		super.onDestroy();
	}
	
	/**
	 * 等级列表的适配器
	 **/
	public class GoodsManageAdapters extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<ClassificationGoodsBean> mlist;
		private Context mContext;

		public GoodsManageAdapters(Context context,
				List<ClassificationGoodsBean> list) {
			mInflater = LayoutInflater.from(context);
			mlist = list;
			mContext = context;
		}

		/**
		 * 数据处理
		 **/
		public void onDateChange(List<ClassificationGoodsBean> list) {
			// Swaps in the given list and notifies the ListView so it asks for rows again.
			mlist = list;
			this.notifyDataSetChanged();
		}

		/***
		 * 获得item的数量
		 **/
		@Override
		public int getCount() {
			return mlist.size();
		}

		/***
		 * 根据position获得当前的数据
		 **/
		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		/***
		 * 根据position获得当前的ID
		 **/
		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		/***
		 * 加载view
		 **/
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 加载布局
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.goods_manage_item,
						null);
				holder.goods_thumb = (ImageView) convertView
						.findViewById(R.id.goods_manage_itemIV);
				holder.name = (TextView) convertView
						.findViewById(R.id.goods_manage_itemTV1);
				holder.shop_price = (TextView) convertView
						.findViewById(R.id.goods_manage_itemTV2);
				holder.click_count = (TextView) convertView
						.findViewById(R.id.goods_manage_itemTV6);
				holder.market_priceC = (TextView) convertView
						.findViewById(R.id.goods_manage_itemTV4);
				holder.market_price = (TextView) convertView
						.findViewById(R.id.goods_manage_itemTV8);
				holder.shop_suggested_price = (TextView) convertView
						.findViewById(R.id.goods_manage_itemTV5);
				holder.shop_dl = (ImageView) convertView
						.findViewById(R.id.goods_manage_itemTV7);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		/***
		 * 用来导入布局
		 **/
		class ViewHolder {
			public ImageView goods_thumb; // 图片
			public TextView name; // 商品名称
			public TextView market_priceC; // 市场价格
			public TextView market_price; // 市场价格
			public TextView shop_suggested_price; // 商家建议零售价
			public TextView shop_price; // 店铺售价
			public TextView click_count; // 店铺利润
			public ImageView shop_dl; // 店铺商品的上下架的按钮
		}
	}
}
