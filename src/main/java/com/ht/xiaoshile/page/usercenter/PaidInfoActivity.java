/*
 * Shows the details of one order and the actions allowed on it. onCreate binds the views in init,
 * reads the order id and group-buy end time and headcount from the Intent, and posts message 1
 * from a pool thread to mHandler, which runs InfoMethod on the main thread. InfoMethod fetches the
 * order JSON with Volley, fills the views, shows or hides rows and buttons by the handler code,
 * builds the goods adapter and then calls pay(). pay() stores the amount, serial and signature in
 * the "User" preferences and attaches the payment and order-action listeners. Those listeners read
 * fields that only the response sets, so they do nothing useful before a load succeeds.
 */
package com.ht.xiaoshile.page.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.ht.xiaoshile.page.Adapter.PaidInfoAdapter;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BankInfoActivity;
import com.ht.xiaoshile.page.BaseActivity;
import com.ht.xiaoshile.page.Bean.PaidInfoBean;
import com.ht.xiaoshile.page.zfbpay.PayActivity;
import com.ht.xiaoshile.simcpux.PActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidInfoActivity extends BaseActivity {
	private ImageButton pibtn;
	private ScrollView pindifS;
	private TextView uc_paidinfo_buyway,uc_paidinfo_tx1, uc_paidinfo_tx2, uc_paidinfo_tx21,
			uc_paidinfo_tx22, uc_paidinfo_tx23, uc_paidinfo_tx24,
			uc_paidinfo_tx25, uc_paidinfo_tx26, uc_paidinfo_tx27,
			uc_paidinfo_tx28, uc_paidinfo_tx3, uc_paidinfo_tx33,uc_paidinfo_tx4,
			uc_paidinfo_tx5, uc_paidinfo_tx6,
			uc_paidinfo_tx7, uc_paidinfo_tx9, uc_paidinfo_tx99,
			uc_paidinfo_tx991, uc_paidinfo_tx99tel, uc_paidinfo_tx10,uc_paidinfo_sales,
			uc_paidinfo_tx100, uc_paidinfo_tx11, uc_paidinfo_tx111,
			uc_paidinfo_tx112, uc_paidinfo_tx12, uc_paidinfo_tx13;
	private LinearLayout uc_paidinfo_ll1,uc_paidinfo_ll2,uc_paidinfo_ll3,uc_paidinfo_ll4,uc_paidinfo_ll5,uc_paidinfo_ll6,uc_paidinfo_ll7,uc_paidinfo_ll8,
	uc_paidinfo_1,uc_paidinfo_2,uc_paidinfo_3,uc_paidinfo_33,uc_paidinfo_4;
	private TextView piprice;
	private ListView piList;
	private LinearLayout pibBtn, pibBtn2;
	private Button cancelorder;
	private TextView txline;
	private Myapplication myapp;
	/**
	 * Opened in init on the "User" file; edtior is shared by InfoMethod (payOid) and pay (wxp,
	 * wxsn, zyPlain, zySignature), so values written here stay in that file after this screen
	 * closes.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor edtior;
	/**
	 * dingjin holds the order's "deposit" and payId its "pay_id", both from the detail response.
	 * surplus comes from the Intent and is parsed as an integer only when endTime is a real date.
	 */
	String dingjin,payId,surplus;
	/**
	 * Epoch milliseconds. When endTime is "null", endtime is set equal to nowTime.
	 */
	long nowTime,endtime;	
	/**
	 * Filled by InfoMethod's response and null until then. afterType is set only in some
	 * after-sales branches, and is passed both to the adapter and to AfReturnActivity.
	 */
	String order_status, orderAmount, formattedOrderAmount, orderdate,
			shippingName, tel, invoiceNo, logistics, payName, payStatus,afterType,endTime;
	PaidInfoAdapter paidInfoAdapter;
	List<PaidInfoBean> paidInfoBean;
	/**
	 * Both URLs end in "uid=", so callers append the user id directly and then "&oid=" plus the
	 * order id.
	 */
	String piUrl = AddressData.URLhead + "index.php?c=user&a=order_detail&uid=";
	String coUrl = AddressData.URLhead + "index.php?c=user&a=order_handle&uid=";
	/**
	 * Read from the response's "order" object and copied by pay() into zyPlain and zySignature.
	 */
	public String Plain, Signature;
	/**
	 * Replaced in init by the preference "user_id", which falls back to "0" when absent.
	 */
	String userId = "";
	String order="";
	/**
	 * The server's "handler" value. In the code, "0" hides all buttons, "1" cancels, "2" deletes,
	 * "3" confirms receipt, "4" pays and "5" marks the order done.
	 */
	String orHdId ="";//订单操作id
	String ordersn ="";
	/**
	 * "shifu_id" of the first goods item. Any value other than "0", including the initial "",
	 * hides rows uc_paidinfo_1 to uc_paidinfo_4 and switches the confirm and done labels to their
	 * service wording.
	 */
	String sfid ="";
	/**
	 * True when the group-buy end time has passed or no places remain. While true, every payment
	 * path except pibBtn2 shows a toast instead of paying.
	 */
	boolean bulk = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_paidinfo);
		AppClose.getInstance().addActivity(this);
		myapp=(Myapplication) getApplication();
		init();
		BaseActivity.dismiss();
		// The runnable only posts message 1. The network call itself is made on the main thread by
		// mHandler, so the response callbacks can touch views directly.
		MyThreadPool.submit(new Runnable() {		
			@Override
			public void run() {
				Message message=new Message();
				message.what=1;
				mHandler.sendMessage(message);
				
			}
		});
		// The goods list travels through the static AddressData.slaseList rather than the Intent.
		// Each click makes a new list and copies the beans into it, so clearing paidInfoBean later
		// does not empty what AfReturnActivity received.
		uc_paidinfo_sales.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				Intent inte=new Intent();
				inte.putExtra("orderId", order);
				inte.putExtra("orderDate", orderdate);
				inte.putExtra("orderSn", ordersn);
				inte.putExtra("goodsId", "goodsid");
				inte.putExtra("afterType", afterType);
				AddressData.slaseList=new ArrayList<>();
				AddressData.slaseList.clear();
				AddressData.slaseList.addAll(paidInfoBean);
				inte.setClass(getApplicationContext(), AfReturnActivity.class);
				startActivity(inte);
			}
		});
		// This link is made visible only when the order has a non-empty invoice number. It hands
		// the carrier phone, waybill number and carrier name to LookLogistics.
		uc_paidinfo_tx991.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				Intent in = new Intent(PaidInfoActivity.this,LookLogistics.class);
				in.putExtra("tell", tel);
				in.putExtra("shopSN", invoiceNo);	
				in.putExtra("shipping_name", shippingName);
				startActivity(in);
				
			}
		});
	}
	
	@Override
	public void onResume() {
		if (myapp.equals("null")||myapp ==null) {
			myapp = (Myapplication) getApplication();
		}
		
		super.onResume();
	}
 
	/**
	 * Called only at the end of InfoMethod's response, after the fields are parsed. For the "wxp"
	 * amount, payId "9", or "12" with status "未付款", stores the deposit; every other case stores
	 * orderAmount. For example, payId "12", status "未付款", deposit "100.00" and order_amount
	 * "500.00" stores "100.00". Each call replaces the click listeners set by any earlier call.
	 */
	protected void pay() {
		
		
		
			if (payId.equals("9")||( payId.equals("12") && payStatus.equals("未付款"))) {
				edtior.putString("wxp", dingjin);
			}else if(payId.equals("12") && !payStatus.equals("已付款") && !payStatus.equals("未付款")){
				edtior.putString("wxp", orderAmount);
			}else{
				edtior.putString("wxp", orderAmount);
			}
			
			// The serial differs only for payId "12" with a status that is neither "未付款" nor
			// "已付款". Here + 8 is string concatenation, so order_sn "A123" becomes "A1238".
			if(payId.equals("12") && !payStatus.equals("已付款") && !payStatus.equals("未付款")){
				edtior.putString("wxsn", ordersn+8);
			}else{
				edtior.putString("wxsn", ordersn);
			}
			edtior.putString("zyPlain", Plain);
			edtior.putString("zySignature", Signature);
			// commit writes synchronously, so the two reads just below already see the new values.
			edtior.commit();		
			
			System.out.println(pref.getString("wxp", "")+">>>price>>");
			System.out.println(pref.getString("wxsn", "")+">>sn>>");
			// The action is chosen from orHdId at click time. "1", "2" and "3" go through a
			// confirmation dialog to the matching order_handle request, "4" runs the payment
			// routing, and other values do nothing.
			cancelorder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					String cUrl =coUrl+userId+"&oid="+order+"&type=cancel";//取消订单
					String dUrl =coUrl+userId+"&oid="+order+"&type=del";//删除订单
					String conUrl =coUrl+userId+"&oid="+order+"&type=confirm";//确认收货 
				
					if(orHdId.equals("1")){
						dialog(cUrl);						
					}else if(orHdId.equals("2")){
						dialog(dUrl);
					}else if(orHdId.equals("3")){
						dialog(conUrl);
					}else if(orHdId.equals("4")){
						// Payment routing, the same as pibBtn. When bulk is set, only a toast is
						// shown. payId "8" opens PActivity, "3" opens PayActivity, and "9", "12"
						// and "13" open a chooser. Any payId not listed opens BankInfoActivity.
						if(bulk){
							Toast.makeText(getApplicationContext(), "您参加的团购活动人数已达上限或是活动时间已过期，请参加其他团购活动！", 1000).show();
						}else{
							if(payId.equals("8")){
								Intent intent = new Intent();
								intent.setClass(PaidInfoActivity.this, PActivity.class);
								startActivity(intent);
							}else if(payId.equals("3")){//支付宝支付
								Intent intent = new Intent();
								intent.setClass(PaidInfoActivity.this, PayActivity.class);
								startActivity(intent);
															
							}else if(payId.equals("11")){
								Intent intent = new Intent();
									
							}else if(payId.equals("9")|| payId.equals("12") || payId.equals("13")){
								AlertDialog.Builder builder = new AlertDialog.Builder(PaidInfoActivity.this);
								builder.setTitle("请选择支付方式：")
							       .setItems(items, new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int which) {
							               // The 'which' argument contains the index position
							               // of the selected item
							        	   if (which == 0) {
													Intent intent = new Intent(PaidInfoActivity.this, PActivity.class);				
													startActivity(intent);
												}
							        	   if (which == 1) {
												Intent intent = new Intent(PaidInfoActivity.this, PayActivity.class);				
												startActivity(intent);
											}
							           }
							    });
								AlertDialog alert = builder.create();
								alert.show();
							}else{
								Intent intent = new Intent();
								intent.setClass(PaidInfoActivity.this, BankInfoActivity.class);
								startActivity(intent);
							}
							
						}
					}	
				}
			});
			
			// pibBtn repeats the routing of handler "4" above. InfoMethod shows it for handler "1"
			// unpaid and for "4", and hides it otherwise.
			pibBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					if(bulk){
						Toast.makeText(getApplicationContext(), "您参加的团购活动人数已达上限或是活动时间已过期，请参加其他团购活动！", 1000).show();
					}else{
						if(payId.equals("8")){
							Intent intent = new Intent();
							intent.setClass(PaidInfoActivity.this, PActivity.class);
							startActivity(intent);
						}else if(payId.equals("3")){//支付宝支付
							Intent intent = new Intent();
							intent.setClass(PaidInfoActivity.this, PayActivity.class);
							startActivity(intent);
														
						}else if(payId.equals("11")){
							Intent intent = new Intent();
								
						}else if(payId.equals("9")|| payId.equals("12") || payId.equals("13")){
							AlertDialog.Builder builder = new AlertDialog.Builder(PaidInfoActivity.this);
							builder.setTitle("请选择支付方式：")
						       .setItems(items, new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int which) {
						               // The 'which' argument contains the index position
						               // of the selected item
						        	   Log.v(">>>>>>>>>>>", items[which]);
						        	   if (which == 0) {
												Intent intent = new Intent(PaidInfoActivity.this, PActivity.class);				
												startActivity(intent);
											}
						        	   if (which == 1) {
											Intent intent = new Intent(PaidInfoActivity.this, PayActivity.class);				
											startActivity(intent);
										}
						           }
						    });
							AlertDialog alert = builder.create();
							alert.show();
						}else{
							Intent intent = new Intent();
							intent.setClass(PaidInfoActivity.this, BankInfoActivity.class);
							startActivity(intent);
						}
					} 
				}
			});
	}
	
	/**
	 * Detaches listeners and the list adapter, resets visibility and drops view references. The
	 * adapter is removed before paidInfoBean is cleared, so the list is no longer bound to the
	 * beans when they are emptied.
	 */
	@Override
	protected void onDestroy() {
		if (pibtn != null) {
			pibtn.setOnClickListener(null);
			pibtn = null;
		}       
		uc_paidinfo_buyway = null;
		uc_paidinfo_tx1 = null;
		uc_paidinfo_tx2 = null;
		uc_paidinfo_tx3 = null;
		uc_paidinfo_tx33 = null;
		if (uc_paidinfo_sales != null) {
			uc_paidinfo_sales.setVisibility(View.VISIBLE);
			uc_paidinfo_sales = null;
		}
		
		uc_paidinfo_tx4 = null;
		uc_paidinfo_tx5 = null;
		uc_paidinfo_tx6 = null;
		uc_paidinfo_tx7 = null;
		if (cancelorder != null) {
			cancelorder.setOnClickListener(null);
			cancelorder = null;
		}
		if (txline != null) {
			txline.setVisibility(View.VISIBLE);
			txline = null;
		}
		if (uc_paidinfo_ll1 != null) {
			uc_paidinfo_ll1.setVisibility(View.VISIBLE);
			uc_paidinfo_ll1 = null;
		}
		if (uc_paidinfo_ll2 != null) {
			uc_paidinfo_ll2.setVisibility(View.VISIBLE);
			uc_paidinfo_ll2 = null;
		}
		if (uc_paidinfo_ll3 != null) {
			uc_paidinfo_ll3.setVisibility(View.VISIBLE);
			uc_paidinfo_ll3 = null;
		}
		if (uc_paidinfo_ll4 != null) {
			uc_paidinfo_ll4.setVisibility(View.VISIBLE);
			uc_paidinfo_ll4 = null;
		}
		if (uc_paidinfo_ll5 != null) {
			uc_paidinfo_ll5.setVisibility(View.VISIBLE);
			uc_paidinfo_ll5 = null;
		}
		if (uc_paidinfo_ll6 != null) {
			uc_paidinfo_ll6.setVisibility(View.VISIBLE);
			uc_paidinfo_ll6 = null;
		}
		if (uc_paidinfo_ll7 != null) {
			uc_paidinfo_ll7.setVisibility(View.VISIBLE);
			uc_paidinfo_ll7 = null;
		}
		if (uc_paidinfo_ll8 != null) {
			uc_paidinfo_ll8.setVisibility(View.VISIBLE);
			uc_paidinfo_ll8 = null;
		}
		if (uc_paidinfo_1 != null) {
			uc_paidinfo_1.setVisibility(View.VISIBLE);
			uc_paidinfo_1 = null;
		}
		if (uc_paidinfo_2 != null) {
			uc_paidinfo_2.setVisibility(View.VISIBLE);
			uc_paidinfo_2 = null;
		}
		if (uc_paidinfo_3 != null) {
			uc_paidinfo_3.setVisibility(View.VISIBLE);
			uc_paidinfo_3 = null;
		}
		if (uc_paidinfo_33 != null) {
			uc_paidinfo_33.setVisibility(View.VISIBLE);
			uc_paidinfo_33 = null;
		}
		if (uc_paidinfo_4 != null) {
			uc_paidinfo_4.setVisibility(View.VISIBLE);
			uc_paidinfo_4 = null;
		}
		uc_paidinfo_tx99 = null;
		uc_paidinfo_tx991 = null;
		uc_paidinfo_tx99tel = null;

		uc_paidinfo_tx9 = null;
		uc_paidinfo_tx10 = null;
		uc_paidinfo_tx100 = null;
		uc_paidinfo_tx11 = null;
		uc_paidinfo_tx111 = null;
		uc_paidinfo_tx112 = null;
		uc_paidinfo_tx12 = null;
		uc_paidinfo_tx13 = null;
		if (piList != null) {
			piList.setAdapter(null);
			piList = null;
		}
		
		piprice = null;
		if (pibBtn != null) {
			pibBtn.setOnClickListener(null);
			pibBtn.setVisibility(View.VISIBLE);
			pibBtn = null;
		}
		if (pibBtn2 != null) {
			pibBtn2.setOnClickListener(null);
			pibBtn2.setVisibility(View.VISIBLE);
			pibBtn2 = null;
		}
		paidInfoAdapter = null;
		if (paidInfoBean != null) {
			paidInfoBean.clear();
			paidInfoBean = null;
		}
		
		setContentView(R.layout.a);
		super.onDestroy();
	}

	/**
	 * The dialog is not cancelable, so it is left only through a button. Only the positive button
	 * sends the request; the negative one just closes it.
	 */
	private void dialog(String URL) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定执行此操作吗？").setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								CancelOrder(URL);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends the order_handle GET. errcode "1" shows the server's errorMessage and keeps the screen
	 * open; any other errcode closes the activity. A missing key throws JSONException, which is
	 * only printed, so nothing is shown. The tag lets the shared queue cancel this request by
	 * name.
	 */
	private void CancelOrder(String URL) {

		JsonObjectRequest coResult = new JsonObjectRequest(Request.Method.GET,
				URL, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						try {
							String errcode = result.getString("errcode");
							String errorMessage = result.getString("errorMessage");
							if (errcode.equals("1")) {
								Toast.makeText(PaidInfoActivity.this,
										errorMessage, Toast.LENGTH_LONG)
										.show();
							} else {

								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(PaidInfoActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();

					}
				});
		coResult.setTag("cancelOrder");
		Myapplication.getHttpQueues().add(coResult);

	}
	
	/**
	 * Builds the detail URL; user "42" and order "7" give piUrl + "42&oid=7". The response handler
	 * runs on the main thread, sets the shared order fields in the order listed, updates the views
	 * and finally hands off to the adapter and pay().
	 */
	private void InfoMethod(){
		String url = piUrl + userId + "&oid=" + order;
		System.out.println("订单详情："+url);
	
		JsonObjectRequest piResult = new JsonObjectRequest(
				Request.Method.GET,
				url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// A fresh list for each response, so a repeated load does not append to
						// the old goods.
						paidInfoBean = new ArrayList<PaidInfoBean>();
						try {
							String data = result.getString("data");
							JSONObject object = new JSONObject(data);
							
							Plain = object.getJSONObject("order").getString(
									"Plain");
							Signature = object.getJSONObject("order")
									.getString("Signature");
							order_status = object.getJSONObject("order")
									.getString("order_status");
							String formattedGoodsAmount = object.getJSONObject(
									"order").getString(
									"formated_goods_amount");
							String bonus = object.getJSONObject("order")
									.getString("bonus");
							String discount = object.getJSONObject("order")
									.getString("discount");
							formattedOrderAmount = object.getJSONObject(
									"order").getString(
									"formated_order_amount");
							orderAmount = object.getJSONObject(
									"order").getString(
									"order_amount");
							dingjin = object.getJSONObject("order").getString("deposit");
							String shipping_fee = object.getJSONObject("order")
									.getString("shipping_fee");
							String insure_fee = object.getJSONObject("order")
									.getString("insure_fee");
							String pay_fee = object.getJSONObject("order")
									.getString("pay_fee");
							String pack_fee = object.getJSONObject("order")
									.getString("pack_fee");
							String card_fee = object.getJSONObject("order")
									.getString("card_fee");
							
							String money_paid = object.getJSONObject("order")
									.getString("money_paid");
							orderdate = object.getJSONObject("order")
									.getString("formated_add_time");
							ordersn = object.getJSONObject("order").getString(
									"order_sn");
							String consignee = object.getJSONObject("order")
									.getString("consignee");
							String mobile = object.getJSONObject("order")
									.getString("mobile");
							String shippingStatus = object.getJSONObject(
									"order").getString("shipping_status");
							invoiceNo = object.getJSONObject("order").getString("invoice_no");
							tel=object.getJSONObject("order").getString("dianhua");
							shippingName = object.getJSONObject("order").getString("shipping_name");
							logistics = object.getJSONObject("order").getString("wuliu");
							String howOos = object.getJSONObject("order").getString("how_oos");
							String postscript = object.getJSONObject("order").getString("postscript");
							String toBuyer = object.getJSONObject("order").getString("to_buyer");
							payStatus = object.getJSONObject("order").getString("pay_status");
							payName = object.getJSONObject("order").getString("pay_name");
							payId = object.getJSONObject("order").getString("pay_id");
							orHdId = object.getJSONObject("order").getString("handler");
							String orderId = object.getJSONObject("order").getString("order_id");
							String parent_user = object.getJSONObject("order").getString("parent_user");
								// An empty parent_user marks the order as placed personally;
								// otherwise the name is shown followed by the proxy-purchase
								// suffix.
								if (parent_user.equals("")) {
									uc_paidinfo_buyway.setText("个人下单");
								}else{
									uc_paidinfo_buyway.setText(parent_user+"代购");
								}
							edtior.putString("payOid", orderId);												
							edtior.commit();
							
							// A JSON null comes back from getString as the text "null". In that
							// case sfid keeps its previous value, "" on first load, which then
							// hides the rows below.
							if (!object.getString("goods_list").equals("null")) {
								sfid = object.getJSONArray("goods_list").getJSONObject(0).getString("shifu_id");
							
							}
							if(!sfid.equals("0")){
								uc_paidinfo_1.setVisibility(View.GONE);
								uc_paidinfo_2.setVisibility(View.GONE);
								uc_paidinfo_3.setVisibility(View.GONE);
								uc_paidinfo_4.setVisibility(View.GONE);
							}
							
							uc_paidinfo_tx1.setText(order_status);
							uc_paidinfo_tx2.setText(formattedGoodsAmount);
							// Each fee row is revealed only when its amount is not exactly "0.00".
							// A value written as "0" or "0.0" would still be shown.
							if(!bonus.equals("0.00")){
								uc_paidinfo_ll1.setVisibility(View.VISIBLE);
								uc_paidinfo_tx21.setText("¥" + bonus + "元");
							}
							if(!discount.equals("0.00")){
								uc_paidinfo_ll2.setVisibility(View.VISIBLE);
								uc_paidinfo_tx22.setText( "¥" + discount + "元");
							};
							if(!shipping_fee.equals("0.00")){
								uc_paidinfo_ll3.setVisibility(View.VISIBLE);
								uc_paidinfo_tx23.setText("¥" + shipping_fee + "元");
							}
							if(!insure_fee.equals("0.00")){
								uc_paidinfo_ll4.setVisibility(View.VISIBLE);
								uc_paidinfo_tx24.setText("¥" + insure_fee + "元");
							}
							if(!pay_fee.equals("0.00")){
								uc_paidinfo_ll5.setVisibility(View.VISIBLE);
								uc_paidinfo_tx25.setText("¥" + pay_fee + "元");
							}
							if(!pack_fee.equals("0.00")){
								uc_paidinfo_ll6.setVisibility(View.VISIBLE);
								uc_paidinfo_tx26.setText("¥" + pack_fee + "元");
							}
							if(!card_fee.equals("0.00")){
								uc_paidinfo_ll7.setVisibility(View.VISIBLE);
								uc_paidinfo_tx27.setText("¥" + card_fee + "元");
							}							
							uc_paidinfo_tx28.setText("¥" + money_paid + "元");
							// Bonus and discount are added as floats and printed with Java's float
							// text. For example "5.00" and "2.50" show "¥7.5元", and two "0.00"
							// values show "¥0.0元". A non-numeric amount throws, ending parsing in
							// the catch below.
							float bonusValue = Float.parseFloat(bonus);
							float discountValue = Float.parseFloat(discount);
							float total=bonusValue+discountValue;
							uc_paidinfo_tx3
									.setText("¥" + total + "元");
							uc_paidinfo_tx4.setText(formattedOrderAmount);
							
							// && binds tighter than ||. The deposit row is shown only when the
							// status is "未付款" and either payName is the deposit-plus-collection
							// label or payId is "12". For example, payId "12" unpaid shows the
							// deposit as the price, while the same order once paid shows the full
							// amount.
							if (!payName.equals("定金+物流代收") && !payId.equals("12") || !payStatus.equals("未付款")) {
								piprice.setText(formattedOrderAmount);
							}else{
								uc_paidinfo_ll8.setVisibility(View.VISIBLE);
								uc_paidinfo_tx33.setText("¥" + dingjin + "元");
								piprice.setText("¥" + dingjin + "元");
							}
							uc_paidinfo_tx5.setText(orderdate);
							uc_paidinfo_tx6.setText(ordersn);
							uc_paidinfo_tx7.setText(consignee + " " + mobile);
							uc_paidinfo_tx9.setText(shippingStatus);
							uc_paidinfo_tx99.setText(invoiceNo);
							if (!invoiceNo.equals("")) {
								uc_paidinfo_tx991.setVisibility(View.VISIBLE);
							}
							uc_paidinfo_tx99tel.setText(tel);
							uc_paidinfo_tx10.setText(shippingName);
							// An empty logistics text hides that whole row rather than showing a
							// blank line.
							if(logistics.equals("")){
								uc_paidinfo_33.setVisibility(View.GONE);
							}
							uc_paidinfo_tx100.setText(logistics);
							uc_paidinfo_tx11.setText(howOos);
							uc_paidinfo_tx111.setText(postscript);
							uc_paidinfo_tx112.setText(toBuyer);
							uc_paidinfo_tx12.setText(payStatus);
							uc_paidinfo_tx13.setText(payName);	
							// Sets the action button's label and the payment buttons per handler
							// code. For "1" after payment, the payment buttons are hidden unless
							// payId is "12" with a status other than "已付款". "5" leaves the button
							// visible but greyed and not clickable.
							if(orHdId.equals("0")){
								cancelorder.setVisibility(View.GONE);
								txline.setVisibility(View.GONE);
								pibBtn.setVisibility(View.GONE);
								pibBtn2.setVisibility(View.GONE);
							}else if(orHdId.equals("1")){
								if (payStatus.equals("未付款")) {
									cancelorder.setText("取消订单");
									pibBtn.setVisibility(View.VISIBLE);
									pibBtn2.setVisibility(View.VISIBLE);
								}else {
									cancelorder.setText("取消订单");
									
									if(!payId.equals("12")){			
										pibBtn.setVisibility(View.GONE);
										pibBtn2.setVisibility(View.GONE);
										pibBtn.setBackgroundColor(getResources().getColor(R.color.gray));
									}else if(payStatus.equals("已付款")){
										pibBtn.setVisibility(View.GONE);
										pibBtn2.setVisibility(View.GONE);
										pibBtn.setBackgroundColor(getResources().getColor(R.color.gray));
								}
								}
								
							}else if(orHdId.equals("2")){
								cancelorder.setText("删除订单");	
								pibBtn.setVisibility(View.GONE);
								pibBtn2.setVisibility(View.GONE);
							}else if(orHdId.equals("3")){
								if(sfid.equals("0")){
									cancelorder.setText("确认收货");
								}else{
									cancelorder.setText("服务验收");
								}
																	
								pibBtn.setVisibility(View.GONE);
								pibBtn2.setVisibility(View.GONE);
							}else if(orHdId.equals("4")){
								cancelorder.setText("立即付款");
								pibBtn.setVisibility(View.VISIBLE);
								pibBtn2.setVisibility(View.VISIBLE);
							}else if(orHdId.equals("5")){
								if(sfid.equals("0")){
									cancelorder.setText("已收货");
								}else{
									cancelorder.setText("服务完成");
								}
								cancelorder.setClickable(false);
								cancelorder.setBackgroundColor(getResources().getColor(R.color.gray));
							}
							
							// After-sales entry. For "5", it is offered only when sfid is "0" and
							// the order is not in or past a return. Otherwise it depends on pay
							// and shipping status: "1" when paid and not shipped, "2,3" when
							// receipt is confirmed. The shipping-status checks exclude each other,
							// so at most one of them sets afterType.
							if(orHdId.equals("5")){
								if(!order_status.equals("退货处理中")
								&&!order_status.equals("退货成功")
								&&sfid.equals("0")){
									uc_paidinfo_sales.setVisibility(View.VISIBLE);
									afterType = "2,3";
								}
							}else{
								if(!payStatus.equals("未付款")
										&&shippingStatus.equals("收货确认")){
									uc_paidinfo_sales.setVisibility(View.VISIBLE);
									afterType = "2,3";
								}
								if(!payStatus.equals("未付款")
										&&shippingStatus.equals("未发货")){
									uc_paidinfo_sales.setVisibility(View.VISIBLE);
									afterType = "1";
								}
								if(payStatus.equals("未付款")
										&&shippingStatus.equals("收货确认")){
									uc_paidinfo_sales.setVisibility(View.VISIBLE);
									afterType = "2,3";
								}
								
							}
							
							// One bean per goods item, with every field copied as text. Any item
							// missing a key throws and stops the loop, leaving the beans added so
							// far.
							if (!object.getString("goods_list").equals("null")) {

								JSONArray paidInfos = object
										.getJSONArray("goods_list");
								int num = paidInfos.length();
								for (int i = 0; i < num; i++) {
									PaidInfoBean cBean = new PaidInfoBean();
									cBean.goods_id = paidInfos.getJSONObject(i)
											.getString("goods_id");
									cBean.goods_name = paidInfos
											.getJSONObject(i)
											.getString("goods_name");
									cBean.goods_number = paidInfos
											.getJSONObject(i)
											.getString("goods_number");
									cBean.goods_thumb = paidInfos
											.getJSONObject(i)
											.getString("goods_thumb");
									cBean.goods_price = paidInfos
											.getJSONObject(i).getString(
													"goods_price");
									cBean.subtotal = paidInfos
											.getJSONObject(i)
											.getString("subtotal");
									cBean.brand_name = paidInfos.getJSONObject(
											i).getString("brand_name");
									cBean.field_id = paidInfos.getJSONObject(i).getString("field_id");
									paidInfoBean.add(cBean);
								
								}
							}
							BaseActivity.dismiss();
						} catch (Exception e) {
							BaseActivity.dismiss();
							e.printStackTrace();
						}
						// The adapter and pay() run only if payName was reached, in this response
						// or an earlier one. pay() is called from nowhere else.
						if (piList!=null&&payName!=null) {
							
						paidInfoAdapter = new PaidInfoAdapter(PaidInfoActivity.this,
								paidInfoBean, orHdId, orderdate, ordersn,order,order_status,sfid,afterType);
						piList.setAdapter(paidInfoAdapter);
						pay();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						 BaseActivity.dismiss();
						error.printStackTrace();
						Toast.makeText(PaidInfoActivity.this, "网络请求超时，请检查网络",
								Toast.LENGTH_LONG).show();

					}
				});
		piResult.setTag("paidinfoResult");//设置请求标签
		Myapplication.getHttpQueues().add(piResult);//加入请求队列
	}
	
	/**
	 * Broadcasts the "ExitApp" action and then finishes, bypassing any finish override.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		// 设置intent的ACTION属性
		intent.setAction("ExitApp");
		// 发出广播
		sendBroadcast(intent);
		super.finish();
	}
	
	/**
	 * Must run after setContentView, since every view is looked up here. Unlike the other payment
	 * buttons, pibBtn2 always opens the chooser, regardless of bulk or payId.
	 */
	private void init() {
		pindifS = (ScrollView) findViewById(R.id.pindifS);
		pibtn = (ImageButton) findViewById(R.id.pibtn);
		uc_paidinfo_buyway = (TextView) findViewById(R.id.uc_paidinfo_buyway);   
		uc_paidinfo_tx1 = (TextView) findViewById(R.id.uc_paidinfo_tx1);
		uc_paidinfo_tx2 = (TextView) findViewById(R.id.uc_paidinfo_tx2);
		uc_paidinfo_tx21 = (TextView) findViewById(R.id.uc_paidinfo_tx21);
		uc_paidinfo_tx22 = (TextView) findViewById(R.id.uc_paidinfo_tx22);
		uc_paidinfo_tx23 = (TextView) findViewById(R.id.uc_paidinfo_tx23);
		uc_paidinfo_tx24 = (TextView) findViewById(R.id.uc_paidinfo_tx24);
		uc_paidinfo_tx25 = (TextView) findViewById(R.id.uc_paidinfo_tx25);
		uc_paidinfo_tx26 = (TextView) findViewById(R.id.uc_paidinfo_tx26);
		uc_paidinfo_tx27 = (TextView) findViewById(R.id.uc_paidinfo_tx27);
		uc_paidinfo_tx28 = (TextView) findViewById(R.id.uc_paidinfo_tx28);
		uc_paidinfo_tx3 = (TextView) findViewById(R.id.uc_paidinfo_tx3);
		uc_paidinfo_sales = (TextView)findViewById(R.id.uc_paidinfo_sales);
		uc_paidinfo_ll1 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll1);
		uc_paidinfo_ll2 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll2);
		uc_paidinfo_ll3 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll3);
		uc_paidinfo_ll4 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll4);
		uc_paidinfo_ll5 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll5);
		uc_paidinfo_ll6 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll6);
		uc_paidinfo_ll7 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll7);
		uc_paidinfo_ll8 = (LinearLayout) findViewById(R.id.uc_paidinfo_ll8);
		uc_paidinfo_1 = (LinearLayout) findViewById(R.id.uc_paidinfo_1);
		uc_paidinfo_2 = (LinearLayout) findViewById(R.id.uc_paidinfo_2);
		uc_paidinfo_3 = (LinearLayout) findViewById(R.id.uc_paidinfo_3);
		uc_paidinfo_33 = (LinearLayout) findViewById(R.id.uc_paidinfo_33);
		uc_paidinfo_4 = (LinearLayout) findViewById(R.id.uc_paidinfo_4);
		uc_paidinfo_tx33 = (TextView) findViewById(R.id.uc_paidinfo_tx33);
		uc_paidinfo_tx4 = (TextView) findViewById(R.id.uc_paidinfo_tx4);
		uc_paidinfo_tx5 = (TextView) findViewById(R.id.uc_paidinfo_tx5);
		uc_paidinfo_tx6 = (TextView) findViewById(R.id.uc_paidinfo_tx6);
		uc_paidinfo_tx7 = (TextView) findViewById(R.id.uc_paidinfo_tx7);
		cancelorder = (Button) findViewById(R.id.cancelorder);
		txline = (TextView) findViewById(R.id.txline);
		uc_paidinfo_tx9 = (TextView) findViewById(R.id.uc_paidinfo_tx9);
		uc_paidinfo_tx99 = (TextView) findViewById(R.id.uc_paidinfo_tx99);
		uc_paidinfo_tx991 = (TextView) findViewById(R.id.uc_paidinfo_tx991);
		uc_paidinfo_tx99tel = (TextView) findViewById(R.id.uc_paidinfo_tx99tel);
		uc_paidinfo_tx10 = (TextView) findViewById(R.id.uc_paidinfo_tx10);
		uc_paidinfo_tx100 = (TextView) findViewById(R.id.uc_paidinfo_tx100);
		uc_paidinfo_tx11 = (TextView) findViewById(R.id.uc_paidinfo_tx11);
		uc_paidinfo_tx111 = (TextView) findViewById(R.id.uc_paidinfo_tx111);
		uc_paidinfo_tx112 = (TextView) findViewById(R.id.uc_paidinfo_tx112);
		uc_paidinfo_tx12 = (TextView) findViewById(R.id.uc_paidinfo_tx12);
		uc_paidinfo_tx13 = (TextView) findViewById(R.id.uc_paidinfo_tx13);
		piList = (ListView) findViewById(R.id.piList);
		piprice = (TextView) findViewById(R.id.piprice);
		pibBtn = (LinearLayout) findViewById(R.id.pibBtn);
		pibBtn2 = (LinearLayout) findViewById(R.id.pibBtn2);
		pibBtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PaidInfoActivity.this);
				builder.setTitle("请选择支付方式：")
			       .setItems(items, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
			               // The 'which' argument contains the index position
			               // of the selected item
			        	   Log.v(">>>>>>>>>>>", items[which]);
			        	   if (which == 0) {
									Intent intent = new Intent(PaidInfoActivity.this, PActivity.class);				
									startActivity(intent);
								}
			        	   if (which == 1) {
								Intent intent = new Intent(PaidInfoActivity.this, PayActivity.class);				
								startActivity(intent);
							}
			           }
			    });
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		pindifS.smoothScrollTo(0, 0); 
		// A missing "user_id" falls back to "0", which is then sent as the uid in every request.
		pref =getSharedPreferences("User", MODE_PRIVATE);
		edtior = pref.edit();
		userId = pref.getString("user_id", "0");
		Intent intent = getIntent();
		order = intent.getStringExtra("orderId");
		endTime = intent.getStringExtra("endTime");//活动结束时间
		surplus = intent.getStringExtra("surplus");//剩余人数
		nowTime = System.currentTimeMillis();
		// The text "null" means no group-buy: nothing is blocked and the headcount is forced to
		// "1". Otherwise the end time is parsed in the device's default time zone. A future end
		// time with surplus above 0 leaves payment open; a past end time, or surplus 0 or below,
		// sets bulk. A parse failure leaves bulk false and endtime at 0.
		if (endTime.equals("null")) {
			bulk = false;
			endtime = nowTime;
			surplus = "1";
		}else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
			try {
				Date date = format.parse(endTime);
				 endtime = date.getTime();
				
			if (endtime>nowTime) {
				if (Integer.valueOf(surplus)>0) {
					bulk = false;
				}else {
					bulk = true;
				}
			}else {
				bulk = true;
			}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		
		
		
		pibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
	}
	/**
	 * Order matters: each chooser maps index 0 to PActivity and index 1 to PayActivity. The array
	 * is built with the instance, so it exists before any click.
	 */
	private String[] items = {"微信", "支付宝"};
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper. Message 1
	 * starts the detail load; other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
   	    switch (msg.what) {
   	    case 1:
   	   	 InfoMethod();
   	   	break;
   	    default:
   	    break;
   	  }
   	  super.handleMessage(msg);
   	}
   	};



}
