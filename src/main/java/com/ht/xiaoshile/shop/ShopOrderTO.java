/*
 * Shows one supplier order in detail and lets the supplier move it through its states. onCreate
 * calls init first, which reads the order id, user id, delivery number and screen mode from the
 * Intent and binds the views; orderJson then GETs the order, fills the views, builds the goods and
 * agency lists and calls state() to grey out buttons and attach statusListener. Each status action
 * stores its endpoint in Ourl and sends it through nextTO (GET) or nextTOPost (POST); their
 * success callbacks reload the order with orderJson and show a toast. Requests carry tags so that
 * onDestroy can cancel whatever is still pending.
 */
package com.ht.xiaoshile.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ShopOrderTOAdapter;
import com.ht.xiaoshile.page.Adapter.ShopOrderTOAdapter2;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.ShopOrderTOBean;
import com.ht.xiaoshile.page.Bean.ShopOrderTOBean2;
import com.ht.xiaoshile.page.usercenter.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderTO extends BaseActivity implements OnClickListener {
	/**
	 * Set in onCreate to the newest instance, so other screens can reach the open order page.
	 */
	public static ShopOrderTO instance;
	/**
	 * Written by each action just before it calls nextTO or nextTOPost, which read it when they
	 * build the request. The URL must therefore be assigned before those calls.
	 */
	private String Ourl;//全局请求地址
	private String agency_id;
	private String identity;
	private String pay_id;
	/**
	 * Order status text from the server. state() and statusListener decide by substring, for
	 * example whether it contains "未付款" (unpaid) or "无效" (invalid).
	 */
	private String os_status;
	private String shipping_status;
	/**
	 * When the server sends "1", generating the delivery note and shipping are refused with a
	 * group-buy toast, and LL_t7_5 is greyed.
	 */
	private String is_delivery;
	private String orderSn;
	private String supplier_name;//分享商户名字
	/**
	 * One row per goods item: [0] is its rec_id and [1] is the chosen store_id. orderJson fills
	 * it, the store popup overwrites rows, and the confirm action sends it as the "stock" array.
	 */
	private String[][] libraryPost;//item分配的，POST发送的库，商品id
	/**
	 * Order id from the "ooid" extra. It is used in every request URL and in the share link.
	 */
	private String oderid;//用过去传递数值
	private String uid;
	/**
	 * Delivery number from the "delivery_sn" extra. It is the id for the ship action (LL_t7_7),
	 * not the order id.
	 */
	private String delivery_sn;//按钮发货单LL_t7_7，用到的发货单号
	/**
	 * Screen mode from the "infor" extra. init calls equals on it directly, so the Intent must
	 * carry it.
	 */
	private String infor;//订单状态，做设置
	private ImageButton back;
	/**
	 * "User" preferences: "name" and "user_id" are read from them, and edit stores the chosen
	 * agency_id.
	 */
	private SharedPreferences sp;
	private Editor edit;

	private ImageView shopOTO_share;//分享
	private TextView orderTV1_1, orderTV1_2, orderTV1_3, orderTV1_4, //1订单号，订单状态，认证，下单时间
					orderTV1_5, orderTV1_6, orderTV1_7, orderTV1_8, //付款方式，付款时间，配货方式，发货时间
					orderTV1_9, orderTV1_10, orderTV1_11; //发货单号froms,备注，收货地址
	private TextView shopTVt1_a9_1; //联系方式
	private TextView shopTVt1_a10_1; //代收款
	private TextView orderTV2_1, orderTV2_2, orderTV2_3, orderTV2_4, //发票类型，发票人，发票内容，其他意见
					orderTV2_5, orderTV2_6, orderTV2_7, orderTV2_8, orderTV2_9; //缺货处理，包装方式，贺卡名字，贺卡内容，留言
	private TextView orderTV3_1, orderTV3_2, orderTV3_22, orderTV3_3, orderTV3_4, orderTV3_5;
	private TextView orderTV5_1, orderTV5_2, orderTV5_3;//订单全额
	private TextView shopTotax;//税
	private TextView shopTodingjin;//商品定金
	private TextView shopTobonus;//红包
	private TextView shopToshipFee;//运费
	private TextView shopToinsureFee;//保价费
	private TextView shopTopackFee;//包装费
	private TextView shopTocardFee;//贺卡费
	private TextView shopTodiscount;//折扣
	/**
	 * Hidden together with LLEdit6 in the modes order4, order5, order6, order8 and order9.
	 */
	private TextView orderTo_t6;//确定按钮，发货后没有
	private EditText orderEdit6;
	private LinearLayout LLEdit6;//备注EditView
	//状态按钮
	private LinearLayout LL_t7_0, LL_t7_1, LL_t7_2, LL_t7_3, LL_t7_4, LL_t7_5,
		LL_t7_6, LL_t7_7;
	/**
	 * Both the checkbox and its label get statusListener. The checkbox changes the label text, and
	 * a tap on the label opens the agency popup only while the box is checked.
	 */
	private CheckBox LL_t7_6_CB;
	private TextView LL_t7_6_TV;//指派查看
	private ShopOrderTOAdapter adapter;
	private View goodsview;
	/**
	 * GoWho starts as a list inside a view inflated in init. Each goodsShowWindow call replaces it
	 * with the list from a freshly inflated popup, so orderJson attaches the agency adapter to
	 * whichever list is current.
	 */
	private ListView GoWho, shopview;
	private ShopOrderTOAdapter2 adapterWho;
	/**
	 * Agencies from the latest load, shown in the assign popup. Its size also sets how far above
	 * the tapped view that popup opens.
	 */
	private List<ShopOrderTOBean2> listWho;
	/**
	 * Goods rows from the latest load, in the same order as the rows of libraryPost.
	 */
	private List<ShopOrderTOBean> list;
	private PopupWindow gPopupWindow;

	//伸展布局
	private LinearLayout shrClick, spClick, fyClick, fhClick, fpClick,
			shrHide, spHide, fyHide, fhHide, fpHide;
	private ImageView shrArrow, spArrow, fyArrow, fhArrow, fpArrow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_orderto_new);
		instance = this;
		show();
		init();
		orderJson();
		shopOTO_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share carries supplier_name (the server's "share_content") and a link built
				// from the order id and the stored user_id. The user_id is an empty string when
				// nothing has been stored.
				ShareUtil share = new ShareUtil(ShopOrderTO.this, "订单分享",
						supplier_name, "http://share.example/mobile/index.php?" +
								"m=default&c=user&a=order_detail_share" +
								"&type=1&order_id=" + oderid + "&user_id=" +
								sp.getString("user_id", ""), "", 0);
				share.share();
			}
		});
	}

	/**
	 * Loads the order detail by GET. The success path reads everything from response.data, and any
	 * missing key or wrong type throws JSONException. That exception skips the rest of the method,
	 * including state(), so the status buttons then get no listeners, and only dismiss() runs.
	 */
	private void orderJson() {
		String url = AddressData.URLhead + "?c=user&a=supplier_order_detail" +
				"&uid=" + uid + "&oid=" + oderid;
		System.out.println("商铺订单处理详情" + url);
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Expected shape: data.order holds the scalar fields, data.goods_list
							// is an array or null, and data.agency is an array.
							JSONObject order = response.getJSONObject("data").
									getJSONObject("order");
							is_delivery = order.getString("is_delivery");
							orderSn = order.getString("order_sn");
							shipping_status = order.getString("shipping_status");
							os_status = order.getString("order_status");
							String paytime = order.getString("pay_time");
							// A non-empty pay_time loses its first three characters before
							// display, so "xyz1" would be shown as "1". An empty value is shown
							// blank.
							if(!paytime.equals(""))
								paytime = paytime.substring(3, paytime.length());
							String shiipingtime = order.getString("shipping_time");
							if(!shiipingtime.equals(""))
								shiipingtime = shiipingtime.substring(3, shiipingtime.length());
							// Kept for the share button, which reads it only when tapped.
							supplier_name = order.getString("share_content");
							orderTV1_1.setText(order.getString("order_sn"));
							orderTV1_2.setText(os_status);
							orderTV1_3.setText(order.getString("user_name"));;
							orderTV1_4.setText(order.getString("add_time"));
							pay_id = order.getString("pay_id");
							orderTV1_5.setText(order.getString("pay_name"));
							orderTV1_6.setText(paytime);
							orderTV1_7.setText(order.getString("shipping_name"));
							orderTV1_8.setText(shiipingtime);
							orderTV1_9.setText(order.getString("invoice_no"));
							orderTV1_10.setText(order.getString("froms"));
							orderTV2_1.setText(order.getString("inv_type"));
							orderTV2_2.setText(order.getString("inv_payee"));
							orderTV2_3.setText(order.getString("inv_content"));
							orderTV2_4.setText(order.getString("postscript"));
							orderTV2_5.setText(order.getString("how_oos"));
							orderTV2_6.setText(order.getString("pack_name"));;
							orderTV2_7.setText(order.getString("card_name"));
							orderTV2_8.setText(order.getString("card_message"));
							orderTV2_9.setText(order.getString("to_buyer"));
							orderTV3_1.setText(order.getString("consignee"));
							orderTV3_2.setText(order.getString("mobile"));
							orderTV3_22.setText(order.getString("mobile"));
							orderTV3_3.setText(order.getString("email"));
							orderTV3_4.setText(order.getString("best_time"));
							orderTV3_5.setText(order.getString("address"));
							orderTV5_1.setText(order.getString("goods_amount"));
							orderTV5_2.setText(order.getString("money_paid"));
							orderTV5_3.setText(order.getString("order_amount"));
							shopTotax.setText(order.getString("tax"));
							shopTodingjin.setText(order.getString("deposit"));
							shopTobonus.setText(order.getString("bonus"));
							shopToshipFee.setText(order.getString("shipping_fee"));
							shopToinsureFee.setText(order.getString("insure_fee"));
							shopTopackFee.setText(order.getString("pack_fee"));
							shopTocardFee.setText(order.getString("card_fee"));
							shopTodiscount.setText(order.getString("discount"));
							shopTVt1_a9_1.setText(order.getString("dianhua"));
							shopTVt1_a10_1.setText(order.getString("daishou_price"));
							orderTV1_11.setText(order.getString("user_address"));
							// The action note editor is prefilled with the server's pay_note, so
							// the pay actions see a non-empty note whenever the server has one.
							orderEdit6.setText(order.getString("pay_note"));
							//商品list
							if(!response.getJSONObject("data").getString("goods_list").equals("null")) {
								JSONArray Jgoods_list = response.getJSONObject("data").getJSONArray("goods_list");
								list = new ArrayList<ShopOrderTOBean>();
								// Rebuilt on every load, which throws away store choices made in
								// the popup when an action reloads the order.
								libraryPost = new String[Jgoods_list.length()][2];
								for(int i=0; i<Jgoods_list.length(); i++) {
									ShopOrderTOBean bean = new ShopOrderTOBean();
									bean.rec_id = Jgoods_list.getJSONObject(i).getString("rec_id");
									bean.send_store_id = Jgoods_list.getJSONObject(i).getString("send_store_id");
									bean.goods_name = Jgoods_list.getJSONObject(i).getString("goods_name");
									bean.goods_number = Jgoods_list.getJSONObject(i).getString("goods_number");
									bean.goods_attr = Jgoods_list.getJSONObject(i).getString("goods_attr");
									bean.goods_price = Jgoods_list.getJSONObject(i).getString("goods_price");
									bean.goods_thumb = Jgoods_list.getJSONObject(i).getString("goods_thumb");
									bean.store_name = Jgoods_list.getJSONObject(i).getString("store_name");
									bean.store_number = Jgoods_list.getJSONObject(i).getString("store_number");
									bean.subtotal = Jgoods_list.getJSONObject(i).getString("subtotal");
									libraryPost[i][0] = Jgoods_list.getJSONObject(i).getString("rec_id");//POST用到这个，对应的商品id
									//现货
									if(!Jgoods_list.getJSONObject(i).getString("stock").equals("null")) {
										JSONArray libratyja = Jgoods_list.getJSONObject(i).getJSONArray("stock");
										// Pairs of [store_name, store_id], handed to the row bean
										// for the store popup.
										String[][] libarray = new String[libratyja.length()][2];
										for(int j=0; j<libratyja.length(); j++) {
											libarray[j][0] = libratyja.getJSONObject(j).getString("store_name");
											libarray[j][1] = libratyja.getJSONObject(j).getString("store_id");
											// The default store is always the first stock entry.
											// For stock [{A,"3"},{B,"5"}], row i becomes
											// {rec_id,"3"} no matter how many entries follow.
											libraryPost[i][1] = libratyja.getJSONObject(0).getString("store_id");//POST用到库地址
										}
										bean.libraryArray = libarray;
									} else {
										bean.libraryArray = null;
									}
									list.add(bean);
								}
								// Mode 1 is passed to the adapter. Clearing the adapter and
								// setting it again makes the list redraw from the new data.
								adapter = new ShopOrderTOAdapter(ShopOrderTO.this, list, 1);
								if(shopview != null) {
									shopview.setAdapter(null);
									shopview.setAdapter(adapter);
								}
							}
							// state() has to run after os_status and is_delivery are set above,
							// because it reads both.
							dismiss();
							state();
							listWho = new ArrayList<ShopOrderTOBean2>();
							// A missing or non-array "agency" throws here, after state() has
							// already run, so the agency list is not rebuilt.
							JSONArray agencies = response.getJSONObject("data").getJSONArray("agency");
							for(int i=0; i<agencies.length(); i++) {
								ShopOrderTOBean2 bean = new ShopOrderTOBean2();
								bean.agency_id = agencies.getJSONObject(i).getString("agency_id");
								bean.agency_name = agencies.getJSONObject(i).getString("agency_name");
								listWho.add(bean);
							}
							adapterWho = new ShopOrderTOAdapter2(ShopOrderTO.this, listWho);
							// Re-attaches the new adapter to the current list, which may be the
							// one inside an open popup.
							if(GoWho != null) {
								GoWho.setAdapter(null);
								GoWho.setAdapter(adapterWho);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss();
						Toast.makeText(ShopOrderTO.this, "网络数据加载超时,请重新加载！",
								100).show();
					}
		});
		// onDestroy cancels by this tag, so its callbacks never reach views that have been
		// cleared.
		json.setTag("orderIJson");
		Myapplication.getHttpQueues().add(json);
	}

	/**
	 * Colours the status buttons by os_status and wires all of them to statusListener. Grey
	 * (#cccccc) marks a button as unavailable, and later blocks override earlier ones. For
	 * example, a status containing "未付款" and "未发货" but not "未确认" greys only LL_t7_1 and leaves 0,
	 * 2, 3, 4, 5 and 7 untouched. Colour is only a visual cue: listeners are attached in every
	 * case, and statusListener re-checks the status itself.
	 */
	private void state() {
		//无效和取消
		if(os_status.contains("无效") || os_status.contains("取消")) {
			LL_t7_0.setBackgroundColor(Color.parseColor("#cccccc"));
			// For invalid or cancelled orders only the confirm button is blue, since confirm also
			// accepts those states. The blue is kept only when the status also contains "未确认";
			// otherwise the next block greys it.
			LL_t7_1.setBackgroundColor(Color.parseColor("#189fed"));
			LL_t7_2.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_3.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_4.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_5.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_6.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_7.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		//未确认
		if(!os_status.contains("未确认")) {
			LL_t7_1.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		//已确认（未付款）
		if(!os_status.contains("未付款")) {
			LL_t7_0.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_2.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_3.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		//付款成功，未发货
		if(!os_status.contains("未发货")) {
			LL_t7_4.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		//未发货，发货中
		if(os_status.contains("发货中")) {
			// Both "发货中" (shipping in progress) and "已发货" (shipped) grey the delivery-note button.
			// "已发货" also greys the ship button.
			LL_t7_5.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		//已发货
		if(os_status.contains("已发货")) {
			LL_t7_7.setBackgroundColor(Color.parseColor("#cccccc"));
			LL_t7_5.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		LL_t7_0.setOnClickListener(statusListener);
		LL_t7_1.setOnClickListener(statusListener);
		LL_t7_2.setOnClickListener(statusListener);
		LL_t7_3.setOnClickListener(statusListener);
		LL_t7_4.setOnClickListener(statusListener);
		LL_t7_5.setOnClickListener(statusListener);
		// Group-buy orders flagged "1" get the delivery-note button greyed, whatever their status.
		if(is_delivery.equals("1"))
			LL_t7_5.setBackgroundColor(Color.parseColor("#cccccc"));
		// LL_t7_6 has no listener of its own; only its checkbox and label react to taps.
		LL_t7_6_CB.setOnClickListener(statusListener);
		LL_t7_6_TV.setOnClickListener(statusListener);
		LL_t7_7.setOnClickListener(statusListener);
	}

	/**
	 * Sends a GET to Ourl, and s picks the success message. Any successful response triggers a
	 * reload, even one whose errorMessage reports a failure, so the page shows the server's
	 * current state. Only "指派" (assign) inspects errorMessage. On a network error there is no
	 * toast and no reload.
	 */
	private void nextTO(final String s) {
		JsonObjectRequest json1 = new JsonObjectRequest(Request.Method.GET, Ourl,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Reloads so that state() re-colours the buttons for the new status.
						show();
						orderJson();
						//指派
						if(s.equals("指派")) {
							try {
								// Assignment counts as done only when errorMessage equals "修改成功".
								// Any other text brings up the already-assigned toast.
								if(response.getString("errorMessage").equals("修改成功")) {
									Toast.makeText(ShopOrderTO.this, s + "订单成功！请去确定支付",
											100).show();
									LL_t7_6_TV.setText("已经指派");
								} else {
									Toast.makeText(ShopOrderTO.this, "请求错误,已经指派",
											100).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Labels without their own branch, such as "未付款" from LL_t7_4, fall to the
						// last toast: "未付款操作成功！".
						if(s.equals("无效")) {
							Toast.makeText(ShopOrderTO.this, s + "操作成功！", 500).show();
						} else if(s.equals("确定")) {
							Toast.makeText(ShopOrderTO.this, s + "订单成功！", 500).show();
						} else if(s.equals("配货")) {
							Toast.makeText(ShopOrderTO.this, s + "订单成功！", 500).show();
						} else {
							Toast.makeText(ShopOrderTO.this, s + "操作成功！", 500).show();
						}
						// Asks the order list screen, if it exists, to refresh so that it matches
						// the changed status.
						if(ShopOrder2.instance != null) ShopOrder2.instance.changeData();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
		});
		json1.setTag("nextTO");
		Myapplication.getHttpQueues().add(json1);
	}

	/**
	 * POSTs jo to Ourl. Like nextTO, it reloads the order on every successful response and does
	 * nothing on a network error. Only "付款" and "一键" also refresh the order list screen, and only
	 * "发货" checks errorMessage, which must equal "成功".
	 */
	private void nextTOPost(final String str, JSONObject jo) {
		JsonObjectRequest json1 = new JsonObjectRequest(Request.Method.POST, Ourl,
				jo, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						show();
						orderJson();
						if(str.equals("付款") || str.equals("一键")) {
							Toast.makeText(ShopOrderTO.this, str + "成功！", 500).show();
							if(ShopOrder2.instance != null)
								ShopOrder2.instance.changeData();
						}
						if(str.equals("确认")) {
							Toast.makeText(ShopOrderTO.this, str + "操作成功！", 500).show();
						}
						if(str.equals("部分付款")) {
							Toast.makeText(ShopOrderTO.this, str + "成功！", 500).show();
						}
						if(str.equals("生成发货单")) {
							Toast.makeText(ShopOrderTO.this, str + "成功！请去发货单列表发货", Toast.LENGTH_LONG).show();
						}
						if(str.equals("发货")) {
							try {
								if(response.getString("errorMessage").equals("成功")) {
									Toast.makeText(ShopOrderTO.this, str + "成功！", 500).show();
								} else {
									Toast.makeText(ShopOrderTO.this, str + "失败，请联系客服！", 500).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
		});
		json1.setTag("nextTOPost");
		Myapplication.getHttpQueues().add(json1);
	}

	/**
	 * Generates the delivery note for this order. The body carries the stored user name, empty if
	 * none is saved. The label "一键" gives the toast "一键成功！" and refreshes the list screen.
	 */
	private void sendData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("user", sp.getString("name", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Ourl = AddressData.URLhead + "?c=user" +
				"&a=delivery_order" +
				"&id=" + oderid;
		nextTOPost("一键", jo);
	}

	//警告提示窗口************************************************************
	private void ShowWindow() {
		// The dialog is shown first so that its window exists when the custom content view is put
		// in.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_main_info);
		TextView tv_title =(TextView) window.findViewById(R.id.tv_dialog_title);
		TextView tv_message1 =(TextView) window.findViewById(R.id.tv_dialog_message1);
		LinearLayout tv_LL =(LinearLayout) window.findViewById(R.id.tv_dialog_messageLL);
		TextView tv_message3 =(TextView) window.findViewById(R.id.tv_dialog_message3);
		TextView tv_message4 =(TextView) window.findViewById(R.id.tv_dialog_message4);
		tv_title.setText("小贴士：");
		tv_message1.setText("此单还未付款，是否继续进行？");
		tv_LL.setVisibility(View.VISIBLE);
		tv_message3.setText("否");
		tv_message4.setText("是");
		// "否" (no) only closes the dialog. "是" (yes) goes ahead with the delivery note even though
		// the order is unpaid.
		tv_message3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_message4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendData();//生成发货单
				alertDialog.dismiss();
			}
		});
	}

	//PopupWindow*************************************************************
	//type=1指派，type=2现货
	public void goodsShowWindow(View v, int type, String[][] libs, int position,
			String rec_id) {
		//指派用的4个
		goodsview = LayoutInflater.from(this).inflate(R.layout.shop_go_who,
				null);
		GoWho = (ListView) goodsview.findViewById(R.id.shop_goWho_LVs);
		TextView confirmTV = (TextView) goodsview.
				findViewById(R.id.shop_goWho_confirmTV);
		TextView allcheck = (TextView) goodsview.
				findViewById(R.id.shop_goWho_morecheckTV);
		// The confirm and select-all controls of the shared layout are unused in both modes.
		confirmTV.setVisibility(View.GONE);
		allcheck.setVisibility(View.GONE);
		//指定库用的2个
		ScrollView librarySV = (ScrollView) goodsview.
				findViewById(R.id.shop_goWho_librarySV);
		LinearLayout libraryLayout = (LinearLayout) goodsview.
				findViewById(R.id.shop_goWho_libraryLayout);
		libraryLayout.removeAllViews();
		// Store mode swaps the agency list for the scrollable store list. Agency mode keeps the
		// layout's defaults.
		if(type == 2) {
			GoWho.setVisibility(View.GONE);
			librarySV.setVisibility(View.VISIBLE);
		}

		gPopupWindow = new PopupWindow(goodsview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Focus, outside touch and a background drawable together let a tap outside close the
		// popup.
		gPopupWindow.setFocusable(true);
		gPopupWindow.setOutsideTouchable(true);
		gPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		int loca[] = new int[2];
		v.getLocationOnScreen(loca);
		int xx, yy;
		// Agency mode lifts the popup above the tapped view by LL_t7_6's height per agency plus 30
		// px. For example, a 50 px row and 3 agencies give 180 px. Store mode shifts it 100 px to
		// the right instead.
		if(type == 1) {
			xx = loca[0];
			yy = loca[1] - LL_t7_6.getHeight() * listWho.size() - 30;
		} else {
			xx = loca[0] + 100;
			yy = loca[1];
		}
		gPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xx, yy);
		if(type == 1) {
			if(adapterWho != null) {
				GoWho.setAdapter(null);
				GoWho.setAdapter(adapterWho);
			}
			GoWho.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The chosen agency is saved to preferences before the assign request is sent
					// with the order id and agency_id.
					agency_id = listWho.get(position).agency_id;
					edit.putString("agency_id", agency_id);
					edit.commit();
					Ourl = AddressData.URLhead +
							"?c=user&a=supplier_order_update" +
							"&id=" + oderid + "&info=5" +
							"&agency_id=" + agency_id;
					nextTO("指派");
					gPopupWindow.dismiss();
				}
			});
		} else {
			// With no stock data the store popup stays open but empty.
			if(libs == null) {
				return;
			}
			for(int i=0; i<libs.length; i++) {
				final TextView textv = new TextView(this);
				textv.setText(libs[i][0]);
				// The tag carries the store id and the text shows the store name, so the click
				// handler can read back both.
				textv.setTag(libs[i][1]);
				textv.setTextColor(Color.parseColor("#18b4e7"));
				textv.setTextSize(16);
				textv.setPadding(0, 0, 0, 6);
				libraryLayout.addView(textv);
				textv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//绑定
						String storeName = textv.getText().toString();
						String storeId = textv.getTag().toString();
						// Rebinds one goods row. Picking store "B" with id "5" for row 1 sets
						// libraryPost[1] to {rec_id,"5"} and list[1].store_name to "B"; the
						// adapter then redraws. The choice lasts until the next orderJson rebuilds
						// both.
						libraryPost[position][0] = rec_id;
						libraryPost[position][1] = storeId;
						list.get(position).store_name = storeName;
						if(adapter != null)
							adapter.setDataChange(list);
						gPopupWindow.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Must run before orderJson: it reads the Intent extras, binds every view the response fills
	 * and sets which status buttons show for the given mode.
	 */
	private void init() {
		goodsview = LayoutInflater.from(this).inflate(R.layout.shop_go_who, null);
		GoWho = (ListView) goodsview.findViewById(R.id.shop_goWho_LVs);
		shopOTO_share = (ImageView) findViewById(R.id.shopOTO_share);
		Intent in = getIntent();
		// Missing extras leave these null, and null then goes into the request URLs as text.
		oderid = in.getStringExtra("ooid");
		uid = in.getStringExtra("uuid");
		delivery_sn = in.getStringExtra("delivery_sn");
		infor = in.getStringExtra("infor");
		sp = getSharedPreferences("User", MODE_PRIVATE);
		edit = sp.edit();
		back = (ImageButton) findViewById(R.id.shopOTOback);
		shopview = (ListView) findViewById(R.id.shop_orderTo_t4LV);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { finish(); }
		});
		//1、订单状态***********************************************************
		orderTV1_1 = (TextView) findViewById(R.id.shopTVt1_a1);
		orderTV1_2 = (TextView) findViewById(R.id.shopTVt1_a2);
		orderTV1_3 = (TextView) findViewById(R.id.shopTVt1_a3);
		orderTV1_4 = (TextView) findViewById(R.id.shopTVt1_a4);
		orderTV1_5 = (TextView) findViewById(R.id.shopTVt1_a5);
		orderTV1_6 = (TextView) findViewById(R.id.shopTVt1_a6);
		orderTV1_7 = (TextView) findViewById(R.id.shopTVt1_a7);
		orderTV1_8 = (TextView) findViewById(R.id.shopTVt1_a8);
		orderTV1_9 = (TextView) findViewById(R.id.shopTVt1_a9);
		shopTVt1_a9_1 = (TextView) findViewById(R.id.shopTVt1_a9_1);
		shopTVt1_a10_1 = (TextView) findViewById(R.id.shopTVt1_a10_1);
		orderTV1_10 = (TextView) findViewById(R.id.shopTVt1_a10);
		orderTV1_11 = (TextView) findViewById(R.id.shopTVt1_a11);
		//2、订单其他********************************************************
		orderTV2_1 = (TextView) findViewById(R.id.shopTVt1_b1);
		orderTV2_2 = (TextView) findViewById(R.id.shopTVt1_b2);
		orderTV2_3 = (TextView) findViewById(R.id.shopTVt1_b3);
		orderTV2_4 = (TextView) findViewById(R.id.shopTVt1_b4);
		orderTV2_5 = (TextView) findViewById(R.id.shopTVt1_b5);
		orderTV2_6 = (TextView) findViewById(R.id.shopTVt1_b6);
		orderTV2_7 = (TextView) findViewById(R.id.shopTVt1_b7);
		orderTV2_8 = (TextView) findViewById(R.id.shopTVt1_b8);
		orderTV2_9 = (TextView) findViewById(R.id.shopTVt1_b9);
		//3、订单联系********************************************************
		orderTV3_1 = (TextView) findViewById(R.id.shopTVt1_c1);
		orderTV3_2 = (TextView) findViewById(R.id.shopTVt1_c2);
		orderTV3_22 = (TextView) findViewById(R.id.shopTVt1_c22);
		orderTV3_3 = (TextView) findViewById(R.id.shopTVt1_c3);
		orderTV3_4 = (TextView) findViewById(R.id.shopTVt1_c4);
		orderTV3_5 = (TextView) findViewById(R.id.shopTVt1_c5);
		//5、订单全额********************************************************
		orderTV5_1 = (TextView) findViewById(R.id.shopTVt1_e1);
		orderTV5_2 = (TextView) findViewById(R.id.shopTVt1_e2);
		orderTV5_3 = (TextView) findViewById(R.id.shopTVt1_e3);
		//6、操作*************************************************************
		orderTo_t6 = (TextView) findViewById(R.id.shop_orderTo_t6);
		orderEdit6 = (EditText) findViewById(R.id.shop_orderTo_t6_edit);
		LLEdit6 = (LinearLayout) findViewById(R.id.shop_orderTo_LLedit);
		//7、订单状态********************************************************
		LL_t7_0 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_0);
		LL_t7_1 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_1);
		LL_t7_2 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_2);
		LL_t7_3 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_3);
		LL_t7_4 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_4);
		LL_t7_5 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_5);
		LL_t7_6 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_6);
		LL_t7_7 = (LinearLayout) findViewById(R.id.shop_orderToLL_t7_7);
		LL_t7_6_CB = (CheckBox) findViewById(R.id.shop_orderToLL_t7_6_CB);
		LL_t7_6_TV = (TextView) findViewById(R.id.shop_orderToLL_t7_6_TV);
		//下栏数据
		shopTotax = (TextView) findViewById(R.id.shopTo_tax);
		shopTodingjin = (TextView) findViewById(R.id.shopTo_dingjin);
		shopTobonus = (TextView) findViewById(R.id.shopTo_bonus);
		shopToshipFee = (TextView) findViewById(R.id.shopTo_shipfee);
		shopToinsureFee = (TextView) findViewById(R.id.shopTo_insurefee);
		shopTopackFee = (TextView) findViewById(R.id.shopTo_packfee);
		shopTocardFee = (TextView) findViewById(R.id.shopTo_cardpee);
		shopTodiscount = (TextView) findViewById(R.id.shopTo_discount);

		//*********************************************************************
		//开关布局初始化
		shrClick = (LinearLayout) findViewById(R.id.shr_linearclick);
		spClick = (LinearLayout) findViewById(R.id.sp_linearclick);
		fyClick = (LinearLayout) findViewById(R.id.fy_linearclick);
		fhClick = (LinearLayout) findViewById(R.id.fh_linearclick);
		fpClick = (LinearLayout) findViewById(R.id.fp_linearclick);
		shrHide = (LinearLayout) findViewById(R.id.shr_linear);
		spHide = (LinearLayout) findViewById(R.id.sp_linear);
		fyHide = (LinearLayout) findViewById(R.id.fy_linear);
		fhHide = (LinearLayout) findViewById(R.id.fh_linear);
		fpHide = (LinearLayout) findViewById(R.id.fp_linear);
		shrArrow = (ImageView) findViewById(R.id.shr_arrow);
		spArrow = (ImageView) findViewById(R.id.sp_arrow);
		fyArrow = (ImageView) findViewById(R.id.fy_arrow);
		fhArrow = (ImageView) findViewById(R.id.fh_arrow);
		fpArrow = (ImageView) findViewById(R.id.fp_arrow);
		//初始化箭头
		shrArrow.setBackgroundResource(R.drawable.arrow);
		spArrow.setBackgroundResource(R.drawable.arrow);
		fyArrow.setBackgroundResource(R.drawable.arrow);
		fhArrow.setBackgroundResource(R.drawable.arrow);
		fpArrow.setBackgroundResource(R.drawable.arrow);
		//开关点击事件
		fyClick.setOnClickListener(this);
		fhClick.setOnClickListener(this);
		fpClick.setOnClickListener(this);
		//根据接收的值，对按钮编辑
		if(infor.equals("商铺订单")) {
			LL_t7_0.setVisibility(View.VISIBLE);
			LL_t7_1.setVisibility(View.VISIBLE);
			LL_t7_2.setVisibility(View.VISIBLE);
			LL_t7_5.setVisibility(View.VISIBLE);
		}
		if(infor.equals("order1")) {
			LL_t7_0.setVisibility(View.VISIBLE);
			LL_t7_1.setVisibility(View.VISIBLE);
		}
		if(infor.equals("order2")) {
			LL_t7_2.setVisibility(View.VISIBLE);
			LL_t7_3.setVisibility(View.VISIBLE);
			LL_t7_4.setVisibility(View.VISIBLE);
		}
		if(infor.equals("order3")) {
			LL_t7_7.setVisibility(View.VISIBLE);
		}
		if(infor.equals("order10")) {
			LL_t7_5.setVisibility(View.VISIBLE);
		}

		if(infor.equals("order4") || infor.equals("order5") || infor.equals("order6")) {
			orderTo_t6.setVisibility(View.GONE);
			LLEdit6.setVisibility(View.GONE);
		}
		if(infor.equals("order8") || infor.equals("order9")) {
			orderTo_t6.setVisibility(View.GONE);
			LLEdit6.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.a);
		if(list != null) {
			list.clear();
		}
		if(listWho != null) {
			listWho.clear();
		}
		shopOTO_share.setOnClickListener(null);
		shopOTO_share = null;
		Myapplication.getHttpQueues().cancelAll("orderIJson");
		Myapplication.getHttpQueues().cancelAll("nextTO");
		Myapplication.getHttpQueues().cancelAll("nextTOPost");
		shopview = null;
		list = null;
		adapter = null;
		adapterWho = null;
		listWho = null;
		orderTV1_1 = null; orderTV1_2 = null; orderTV1_3 = null;
		orderTV1_4 = null; orderTV1_5 = null; orderTV1_6 = null;
		orderTV1_7 = null; orderTV1_8 = null; orderTV1_9 = null;
		orderTV1_10 = null; orderTV1_11 = null;
		orderTV2_1 = null; orderTV2_2 = null; orderTV2_3 = null;
		orderTV2_4 = null; orderTV2_5 = null; orderTV2_6 = null;
		orderTV2_7 = null; orderTV2_8 = null; orderTV2_9 = null;
		orderTV3_22 = null;
		orderTV3_1 = null; orderTV3_2 = null; orderTV3_3 = null;
		orderTV3_4 = null; orderTV3_5 = null;
		orderTV5_1 = null; orderTV5_2 = null; orderTV5_3 = null;
		orderEdit6 = null;
		if(shrClick != null) {
			shrClick.setOnClickListener(null);
			shrClick = null;
		}
		if(spClick != null) {
			spClick.setOnClickListener(null);
			spClick = null;
		}
		if(fyClick != null) {
			fyClick.setOnClickListener(null);
			fyClick = null;
		}
		if(fhClick != null) {
			fhClick.setOnClickListener(null);
			fhClick = null;
		}
		if(fpClick != null) {
			fpClick.setOnClickListener(null);
			fpClick = null;
		}
		if(shrHide != null) {
			shrHide.setVisibility(View.VISIBLE);
			shrHide = null;
		}
		if(spHide != null) {
			spHide.setVisibility(View.VISIBLE);
			spHide = null;
		}
		if(fyHide != null) {
			fyHide.setVisibility(View.VISIBLE);
			fyHide = null;
		}
		if(fhHide != null) {
			fhHide.setVisibility(View.VISIBLE);
			fhHide = null;
		}
		if(fpHide != null) {
			fpHide.setVisibility(View.VISIBLE);
			fpHide = null;
		}
		if(shrArrow != null) {
			shrArrow.setBackgroundResource(0);
			shrArrow = null;
		}
		if(spArrow != null) {
			spArrow.setBackgroundResource(0);
			spArrow = null;
		}
		if(fyArrow != null) {
			fyArrow.setBackgroundResource(0);
			fyArrow = null;
		}
		if(fhArrow != null) {
			fhArrow.setBackgroundResource(0);
			fhArrow = null;
		}
		if(fpArrow != null) {
			fpArrow.setBackgroundResource(0);
			fpArrow = null;
		}
		System.gc();
		super.onDestroy();
	}

//**************************************************************************
	@Override
	public void onClick(View v) {
		// Each header toggles its section. A GONE section becomes VISIBLE with the down arrow; any
		// other state becomes GONE with the default arrow.
		switch (v.getId()) {
		case R.id.shr_linearclick://收货人信息
			if(shrHide.getVisibility() == View.GONE) {
				shrHide.setVisibility(View.VISIBLE);
				//箭头
				shrArrow.setBackgroundResource(R.drawable.arrowdown);
			} else {
				shrHide.setVisibility(View.GONE);
				//箭头
				shrArrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		case R.id.sp_linearclick://商品
			if(spHide.getVisibility() == View.GONE) {
				spHide.setVisibility(View.VISIBLE);
				//箭头
				spArrow.setBackgroundResource(R.drawable.arrowdown);
			} else {
				spHide.setVisibility(View.GONE);
				//箭头
				spArrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		case R.id.fy_linearclick://费用信息
			if(fyHide.getVisibility() == View.GONE) {
				fyHide.setVisibility(View.VISIBLE);
				//箭头
				fyArrow.setBackgroundResource(R.drawable.arrowdown);
			} else {
				fyHide.setVisibility(View.GONE);
				//箭头
				fyArrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		case R.id.fh_linearclick://发货信息
			if(fhHide.getVisibility() == View.GONE) {
				fhHide.setVisibility(View.VISIBLE);
				//箭头
				fhArrow.setBackgroundResource(R.drawable.arrowdown);
			} else {
				fhHide.setVisibility(View.GONE);
				//箭头
				fhArrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		case R.id.fp_linearclick://发票信息
			if(fpHide.getVisibility() == View.GONE) {
				fpHide.setVisibility(View.VISIBLE);
				//箭头
				fpArrow.setBackgroundResource(R.drawable.arrowdown);
			} else {
				fpHide.setVisibility(View.GONE);
				//箭头
				fpArrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		}
	}

	/**
	 * Runs the action behind each status button. Every case re-checks os_status itself, because
	 * state() only greys buttons and never disables them.
	 */
	private OnClickListener statusListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shop_orderToLL_t7_0:
				// Marking the order invalid is allowed only while the status contains "未付款".
				if(os_status.contains("未付款")) {
					Ourl = AddressData.URLhead + "?c=user&a=supplier_order_update" +
							"&id=" + oderid + "&info=7";
					nextTO("无效");
				}
				break;
			case R.id.shop_orderToLL_t7_1:
				// Confirms the order and sends each goods row's store. org.json drops a key whose
				// value is null, so rows {"11","3"} and {"12",null} become
				// [{"rec_id":"11","store_id":"3"},{"rec_id":"12"}].
				if(os_status.contains("未确认") || os_status.contains("无效") || os_status.contains("取消")) {
					JSONObject jo = new JSONObject();
					try {
						JSONArray ja = new JSONArray();
						for(int i=0; i<libraryPost.length; i++) {//对应的商品id******************
							JSONObject libj = new JSONObject();
							libj.put("rec_id", libraryPost[i][0]);
							libj.put("store_id", libraryPost[i][1]);
							ja.put(libj);
						}
						jo.put("stock", ja);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Ourl = AddressData.URLhead + "?c=user&a=supplier_order_update" +
							"&id=" + oderid + "&info=1";
					for(int i=0; i<libraryPost.length; i++) {
						if(libraryPost[i][1] == null) {
						}
					}
					nextTOPost("确认", jo);
				}
				break;
			case R.id.shop_orderToLL_t7_2:
				// Full payment requires a non-empty action note, which is sent with the stored
				// user name. The current shipping_status is added to the URL.
				if(os_status.contains("未付款") && !os_status.contains("无效")) {
					if(orderEdit6.getText().toString().equals("")) {
						Toast.makeText(ShopOrderTO.this, "操作备注必填！", 100).show();
						return;
					}
					String sname = sp.getString("name", "");
					String str = orderEdit6.getText().toString();
					JSONObject jo = new JSONObject();
					try {
						jo.put("action_user", sname);
						jo.put("action_note", str);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Ourl = AddressData.URLhead + "?c=user&a=supplier_order_update&id=" + oderid +
							"&info=2&shipping_status=" + shipping_status;
					nextTOPost("付款", jo);
				}
				break;
			case R.id.shop_orderToLL_t7_3:
				// Same rules and body as full payment, but with a different info value and success
				// text.
				if(os_status.contains("未付款") && !os_status.contains("无效")) {
					if(orderEdit6.getText().toString().equals("")) {
						Toast.makeText(ShopOrderTO.this, "操作备注必填！", 100).show();
						return;
					}
					String sname = sp.getString("name", "");
					String str = orderEdit6.getText().toString();
					JSONObject jo = new JSONObject();
					try {
						jo.put("action_user", sname);
						jo.put("action_note", str);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Ourl = AddressData.URLhead + "?c=user&a=supplier_order_update&id=" + oderid +
							"&info=3&shipping_status=" + shipping_status;
					nextTOPost("部分付款", jo);
				}
				break;
			case R.id.shop_orderToLL_t7_4:
				// Sent as GET with the label "未付款", which leads to the generic success toast.
				if(!os_status.contains("无效")) {
					Ourl = AddressData.URLhead + "?c=user&a=supplier_order_update&id=" + oderid +
							"&info=8";
					nextTO("未付款");
				}
				break;
			case R.id.shop_orderToLL_t7_5:
				// Refused if the order is unconfirmed, shipped or invalid, and then refused for
				// group-buys flagged "1". An unpaid order asks for confirmation first; otherwise
				// the delivery note is generated right away.
				if(os_status.contains("未确认") || os_status.contains("已发货") || os_status.contains("无效")) {
					Toast.makeText(ShopOrderTO.this, "请先操作确认,或是该订单已经发货！", 500).show();
				} else {
					if(is_delivery.equals("1")) {
						Toast.makeText(ShopOrderTO.this, "该团购未拼团成功", 500).show();
						return;
					}
					if(os_status.contains("未付款")) {
						ShowWindow();
					} else {
						sendData();
					}
				}
				break;
			case R.id.shop_orderToLL_t7_6_CB:
				// Only switches the label text between the two prompts. Invalid orders leave the
				// label unchanged.
				if(!os_status.contains("无效")) {
					if(LL_t7_6_CB.isChecked()) {
						LL_t7_6_TV.setText("请指派给");
					} else {
						LL_t7_6_TV.setText("是否指派");
					}
				}
				break;
			case R.id.shop_orderToLL_t7_6_TV:
				// Opens the agency popup at the label; the last three arguments are ignored in
				// this mode.
				if(LL_t7_6_CB.isChecked()) {
					goodsShowWindow(v, 1, null, 0, "");
				}
				break;
			case R.id.shop_orderToLL_t7_7:
				// Ships using the invoice number, logistics phone and collection amount as shown
				// on screen. The group-buy check comes after Ourl is set, so a refused tap still
				// overwrites Ourl.
				if(!os_status.contains("已发货") && !os_status.contains("无效")) {
					JSONObject jo = new JSONObject();
					try {
						jo.put("invoice_no", orderTV1_9.getText().toString());
						jo.put("logistics_call", shopTVt1_a9_1.getText().toString());
						jo.put("payment", shopTVt1_a10_1.getText().toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Ourl = AddressData.URLhead + "?c=user&a=delivery_order_update&id=" + delivery_sn +
							"&oid=" + oderid;
					if(is_delivery.equals("1")) {
						Toast.makeText(ShopOrderTO.this, "该团购未拼团成功", 500).show();
						return;
					}
					nextTOPost("发货", jo);
				}
				break;
			}
		}
	};
}
