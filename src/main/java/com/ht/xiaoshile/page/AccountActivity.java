/*
 * Runs the checkout screen. It loads the user's default address, the shipping and payment options,
 * coupons, the cart lines and gift offers with Volley GET requests. The user picks among them, the
 * server recomputes the totals after each pick, and the order is finally POSTed. Choices live in
 * string fields (shipping, payment, payments, bonus_id, addressId) and are copied into the "User"
 * SharedPreferences, so they survive a trip to the gift or address screens and a rebuild of this
 * activity. mHandler is the hub: message 1 starts every load, 3 and 4 recompute after a shipping
 * or payment pick, and 5 after toggling the balance. initview must run first, because it fills
 * userId, pref and edtior, which every request and listener reads.
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.AccountAdapter;
import com.ht.xiaoshile.page.Adapter.GiftCartAdapter;
import com.ht.xiaoshile.page.Bean.AccountBean;
import com.ht.xiaoshile.page.Bean.CouponsBean;
import com.ht.xiaoshile.page.Bean.DistributionAndPayBean;
import com.ht.xiaoshile.page.Bean.GiftCartBean;
import com.ht.xiaoshile.page.Bean.PaymentBean;
import com.ht.xiaoshile.page.usercenter.AddressActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler lint is silenced because mHandler is an anonymous Handler subclass. InflateParams is
 * silenced because the loading dialog and every grid row are inflated with a null parent.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class AccountActivity extends BaseActivity {

	private ScrollView scrollview;
	private ImageButton accountbackbtn;
	// The re* rows sit under the totals and show or hide the coupon, deposit, discount, remaining
	// amount and shipping fee. TotalPrice, the grids and initview switch their visibility.
	private RelativeLayout spTextDistribution, spTextPay, spTextDiscount, spTextList, spTextPS,
			reCoupons, reDeposit, reDisc,reShipDee,reShipfee;
	// Bodies of the collapsible sections; linearlayoutBtn flips each one between GONE and VISIBLE.
	private LinearLayout lladdress, spllexpand1, spllexpand2, spllexpand3,
	spllexpand4, spllexpand5;
	// chooseBtn shows the chosen shipping name and payChooseBtn the chosen payment name; each is
	// reset to a prompt text whenever its choice is refused.
	private Button chooseBtn, payChooseBtn;
	private Button spAccountMsg;
	private ListView spAccountList,giftcartList;
	// spPriceD holds the amount payable now as "¥…元" text. Settlement and the balance checkbox
	// parse it back by dropping the first and last characters, so "¥185.0元" gives 185.0. Any text
	// written here must keep exactly one character on each side of a plain number.
	private TextView spTextListNum, spAccountAdrName, spAccountAdrId,spAccountAdrPhone,
			spPriceM, spPriceD, spPriceCoupons, spPriceDeposit, spPriceDisc,spPriceShipfee,spPriceShipdee,reShipDeeText;
	// The three grids share the sp_accountitem row layout; the clicked item is remembered in
	// shippingPos, paymentPos or couponPos for highlighting.
	private GridView spGridViewDistribution, spGridViewPay,spGridViewCoupons;
	private View apllview1, apllview2, apllview3;
	private ImageView spcImg2, spcImg3, spcImg4, spcImg5, spcImg6;
	private EditText spAccountSpEditPS;
	CouponsAdapter	couponsAdapter;
	DistributionAdapter	distributionAdapter;
	PaymentAdapter	paymentAdapter;
	GiftCartAdapter gcAdapter;
	AccountAdapter accountAdapter;
	// Rebuilt from scratch on each goods-list reply. delectGift reads it to find gift lines and
	// does nothing while it is still null.
	List<AccountBean> ListBean;// list数据
	// DAPBean and PBean are both filled by one Distribution reply and handed to the adapters by
	// reference.
	List<DistributionAndPayBean> DAPBean;
	List<PaymentBean> PBean;
	// Rebuilt on each Coupons reply; whenever the server allows coupons, position 0 is the "no
	// coupon" entry.
	List<CouponsBean> couponsBean;
	List<GiftCartBean> giftBean;
	private Myapplication myapp;
	// Both refer to the "User" preferences opened in initview. Every saved checkout choice (spID,
	// pID, bID, their labels and the *new totals) is written through edtior.
	SharedPreferences pref;
	SharedPreferences.Editor edtior;
	// Loading dialog built by dialog(), shown from onCreate and again while an order is being
	// submitted.
	protected Dialog dialog;

	// Shows the balance returned by the last TotalPrice reply.
	private TextView downOrder_surplusMoney;// 使用余额可否勾选判断
	// Shows the balance left after applying it; visible only while the checkbox is checked.
	private TextView downOrder_surplusMoney_s;
	// Toggles paying with the balance; its listener is installed in initview.
	private CheckBox downOrder_surplusMoney_check;

	// Amount payable now, as a float. TotalPrice, the coupon grid or the saved "pricenew" sets it.
	// Settlement stores it as "wxp" when spPriceD lacks the currency markers.
	private float price;
	// User balance from the last TotalPrice reply; the checkbox listener compares it with the
	// payable amount.
	private double surplusMoney;
	private Boolean gift = false;
	// Cross-checks between the two grids. The shipping grid writes shippingWithoutCod and the
	// payment grid reads it; paymentNeedsCod works the other way round. Both start false, so
	// whichever pick comes second is the one refused.
	Boolean shippingWithoutCod = false,paymentNeedsCod = false;
	// Each endpoint below ends with an open query parameter; callers append the id and any further
	// parameters.
	String userAdrUrl = AddressData.URLhead
			+ "index.php?c=user&a=useradr&uid=";// 获取用户默认地址
	String DAPurl = AddressData.URLhead + "index.php?c=flow&a=payandship&uid="; // 获取配送方式和支付方式
	String  CouponUrl= AddressData.URLhead
			+ "index.php?c=flow&a=usersetflow&uid="; // 获取用户优惠券
	String settlementUrl = AddressData.URLhead
			+ "index.php?c=flow&a=done"; // 进行结算
	// TotalPrice appends the pay id here, then uid, aid, sid and rec_type.
	String TotalUrlPay = AddressData.URLhead
			+ "index.php?c=flow&a=change_status&t=payment&pid=";  //计算总价支付
	// TotalPrice uses this for any key other than "d" and "p"; the applied balance goes in the
	// trailing surplus parameter.
	String TotalUrlSurplus = AddressData.URLhead
			+ "index.php?c=flow&a=change_status&t=surplus&sid=";  //使用余额时计算总价
	String TotalUrlDis = AddressData.URLhead
			+ "index.php?c=flow&a=change_status&t=shipping&sid=";  //计算总价配送
	String giftUrl = AddressData.URLhead
			+ "index.php?c=flow&a=label_favourable&uid=";  //替换赠品赠品
	// delectGift and deletecart append the user id and one cart line's recid per request.
	String deleteUrl = AddressData.URLhead
			+ "index.php?c=flow&a=drop_goods&uid="; // 删除购物车商品
	// Balance applied to this order, 0 while the checkbox is unchecked; it is sent to the server
	// as surplus.
	private double useSurplusMoney=0;
	// Checkout state held as strings. amount, dPrice, deposit and couponPrice must stay parseable
	// numbers, since TotalPrice and the coupon grid run Float.parseFloat on them. When pay id "12"
	// is picked, payments holds "12" and payment is set to "9", so every check on "9" also covers
	// it.
	String tPrice ="¥0.00元", amount="0", userId = "", dPrice="0", dPriceF="￥0.00元",
			addressId = "", shipping = "", payment = "", bonus_id = "", postscript = "",payments="",
			couponPrice="0",deposit ="0", depositF = "¥0.00元",shipfee ="¥0.00元", shipDee ="", shipDeeF = "¥0.00元",rec_type ="0";
	// Grid positions drawn with the hover background; the adapters read them in getView.
	private int shippingPos = 0,paymentPos = 0,couponPos = 0;
	// fromtype "PinGoodsInfo" switches the goods-list URL, filters the pay ids and adds rec_type
	// to the order. isShip holds the support_cod of the chosen shipping. key holds "d" or "p" for
	// the last shipping or payment trigger.
	String listUrl = "", key = "",isShip="",fromtype="",rec_id="",is_sponsor="",group_buy_order="",extension_id="";
	String pt = "";// 所选支付方式名称
	Boolean canSubmit = true;
	// True once Distribution finds the saved shipping id among the returned options.
	boolean logisticeYN = false;//判断配送方式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sp_account);
		AppClose.getInstance().addActivity(this);
		// The loading dialog opened here is dismissed by the goods-list reply, or by an error from
		// that request or from Distribution.
		dialog();
		dialog.show();
		myapp = (Myapplication) getApplication();
		// initview must come before the handler message below, because the requests it triggers
		// read userId, fromtype and rec_id, which initview loads from preferences.
		initview();// 找view
		linearlayoutBtn();// 展开闭合 操作

		// The message is sent from a pool thread but handled on the main thread, where mHandler
		// was created. The loads therefore start only after onCreate has returned.
		MyThreadPool.submit(new Runnable() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		spAccountMsg.setOnClickListener(new OnClickListener() {// 提交订单：就是点击结算
			@Override
			public void onClick(View v) {
				// canSubmit blocks a second submit while one is in flight. Settlement() sets it back
				// to true on every failed path (validation toast, errcode "1", JSON error, network
				// error), but not on success, where the activity moves on.
				if (canSubmit) {
					canSubmit =false;
					Settlement();
				} else {
					Toast.makeText(AccountActivity.this, "订单已提交", Toast.LENGTH_LONG).show();
				}

			}
		});
		// Back button: drops gift lines from the server cart, clears the saved payment, coupon,
		// note and *new totals, then closes. spID and spT are not removed, so the shipping choice
		// carries over to the next checkout.
		accountbackbtn.setOnClickListener(new OnClickListener() {//返回;
			public void onClick(View v) {
				delectGift();
				edtior.remove("pID");
				edtior.remove("bID");
				edtior.remove("postscript");
				edtior.remove("bT");
				edtior.remove("pT");
				edtior.remove("pricenew");
				edtior.remove("spPriceDnew");
				edtior.remove("spPriceDiscnew");
				edtior.remove("spPriceShipdeenew");
				edtior.remove("spPriceShipfeenew");
				edtior.remove("spPriceDepositnew");
				edtior.commit();
				finish();  
			}
		});
	}

	// Builds the loading dialog as a square one third of the screen width, e.g. 360 by 360 px on a
	// 1080 px wide display. It is not cancelable, so only explicit dismiss calls close it.
	@Override
	protected void dialog() {
		View view = LayoutInflater.from(AccountActivity.this).inflate(
				R.layout.loading, null);
		dialog = new Dialog(AccountActivity.this, R.style.MyLoading);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = screenW / 3;
		params.height = screenW / 3;
		dialog.getWindow().setAttributes(params);
	}

	// Runs on the main thread and maps message codes to work. Message 1 loads everything, 2
	// submits, 3 and 4 recompute after a shipping or payment pick, and 5 after toggling the
	// balance. While the balance checkbox is checked, 3 and 4 use the surplus recalculation
	// instead, so the applied balance is kept.
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The five requests go out together and their replies arrive in any order.
				// TotalPrice reads payment and shipping in whatever state they hold at the moment
				// it runs.
				accountUserAddress();//获取用户默认地址
				Distribution();//配送 支付方式
				accGoodsList();
				Gift();//礼品换购
				Coupons();
				break;
			case 2:
				Settlement();
				break;
			case 3:
				key = "d";
				if(downOrder_surplusMoney_check.isChecked()){//使用余额后
					TotalPrice("surplus");
				}else{
					TotalPrice(key);
				}
				break;
			case 4:
				key = "p";
				if(downOrder_surplusMoney_check.isChecked()){//使用余额后
					TotalPrice("surplus");
				}else{
					TotalPrice(key);
				}
				TotalPrice(key);
				break;
			case 5:
				TotalPrice("surplus");
				break;

			}
			super.handleMessage(msg);
		}
	};
	//删除礼品
	private void delectGift(){
		// Sends one drop_goods GET for each cart line whose g_is_gift is not "0" and ignores the
		// replies. Nothing is sent while the goods list has not loaded. The "deletecart22" tag
		// lets onDestroy cancel requests still in the queue.
		if(ListBean!=null){
			int inn = ListBean.size();
			for (int i = 0; i < inn; i++) {
				if(!ListBean.get(i).g_is_gift.equals("0")){
					String ci=ListBean.get(i).g_rec_id;
					String url = deleteUrl + userId
							+ "&recid=" + ci;
					JsonObjectRequest delete = new JsonObjectRequest(Method.GET,
							url, null, new Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject result) {
								}
							}, new ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {

								}
							});
					delete.setTag("deletecart22");
					Myapplication.getHttpQueues().add(delete);
				}
			}
		}
	}
	// Formats an amount string to two decimals, rounding half up: "135.005" gives "135.01". The
	// test is a string comparison, so text starting with '-' sorts before "0" and gives "0", as
	// does "0" itself; "0.5" compares greater and gives "0.50". Text that BigDecimal cannot parse
	// throws NumberFormatException.
	private String Price(String p){
		String fp ="";
		if(p.compareTo("0")<=0){
			fp ="0";
		}else{
			fp = new BigDecimal(p).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		}
		return fp;
	}
	// Asks the server to recompute the order, then works out what is payable now. Key "d" sends
	// the shipping id. Key "p" sends the pay id (payments when it is "12", else payment) plus the
	// shipping id. Any other key uses the surplus URL with useSurplusMoney. The reply updates
	// amount, the fee, the balance, the discount and the goods price, then the payable amount.
	// Last, shipping and payment pairs that do not fit are refused by clearing the payment choice.
	private void TotalPrice(final String key) {
		String Url = "";
		if(key.equals("d")){
			Url = TotalUrlDis+ shipping + "&uid=" +
					userId + "&aid=" +
					addressId + "&rec_type=" + rec_type;
		}else if(key.equals("p")){
			if(payments.equals("12")){
				Url = TotalUrlPay+ payments + "&uid=" +
						userId + "&aid=" +
						addressId+ "&sid=" +
						shipping + "&rec_type=" + rec_type;
			}else{
				Url = TotalUrlPay+ payment + "&uid=" +
						userId + "&aid=" +
						addressId + "&sid=" +
						shipping + "&rec_type=" + rec_type;
			}
		}else{
			Url = TotalUrlSurplus+ payments + "&uid=" +
					userId + "&aid=" +
					addressId + "&sid=" +
					shipping + "&rec_type=" + rec_type+"&surplus="+useSurplusMoney;
		}
		System.out.println("计算总价" + Url);
		JsonObjectRequest Totalprice = new JsonObjectRequest(Method.GET, Url, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							reCoupons.setVisibility(View.VISIBLE);
							// data arrives as a JSON string, so it is parsed a second time.
							String data = result.getString("data");
							JSONObject object = new JSONObject(data);
							amount = object.getString("amount"); // 总价
							shipfee = object.getString("shipping_fee_formated");
							// With no balance the checkbox is disabled and hidden; code here never
							// enables or shows it again.
							if(Double.parseDouble(object.getString("user_money"))<=0){
								downOrder_surplusMoney_check.setEnabled(false);
								downOrder_surplusMoney_check.setVisibility(View.GONE);
							}
							downOrder_surplusMoney.setText("使用余额："+object.getString("user_money")+"元");
							surplusMoney = Double.parseDouble(object.getString("user_money"));
							// Deposit fields are refreshed only on a payment recalculation; after
							// a "d" or surplus recalculation the previous deposit stays in use.
							if(key.equals("p")){
								deposit = object.getString("dingjin");
								depositF = object.getString("dingjin_formated");
							}
							dPrice = object.getString("discount"); // 折扣
							dPriceF = object.getString("discount_formated"); // 折扣
							// The server may send the text "null"; replacing it keeps parseFloat
							// below from throwing.
							if (dPrice.equals("null")) {
								dPrice = "0";
							}
							tPrice = object.getString("goods_price_formated");
							spPriceM.setText(tPrice);
							reShipfee.setVisibility(View.VISIBLE);
							spPriceShipfee.setText(shipfee);
							
							// couponPrice comes from the coupon grid and stays "0" until a coupon
							// is picked.
							float couponAmount = Float.parseFloat(couponPrice);// 优惠卷
							float goodsAmount = Float.parseFloat(amount);// 全额
							float discountAmount = Float.parseFloat(dPrice);// 折扣
							float fromdeposit = Float.parseFloat(deposit);// 定金

							String cPrice = "";// 计算完的当前总金额
							// Deposit path, taken only when there is a deposit and payment is "9",
							// which includes a picked "12". Example: amount 320, coupon 20 and
							// deposit 100 give price 100; spPriceD shows the server's deposit text
							// and spPriceShipdee shows "¥200.00元". The discount only decides
							// whether its row is shown and is not subtracted here.
							if(fromdeposit>0 && payment.equals("9")){
								reDeposit.setVisibility(View.VISIBLE);
								reShipDee.setVisibility(View.VISIBLE);
								spPriceDeposit.setText(depositF);
								if(discountAmount>0){
									reDisc.setVisibility(View.VISIBLE);
									spPriceDisc.setText(dPriceF);
									price = fromdeposit;//定金
									cPrice = "¥"+Price(String
											.valueOf(goodsAmount
													- couponAmount - fromdeposit)) + "元";
									spPriceD.setText(depositF);//定金
									spPriceShipdee.setText(cPrice);//尾款
								}else{
									price = fromdeposit;//定金
									cPrice = "¥"+Price(String
											.valueOf(goodsAmount
													- couponAmount - fromdeposit)) + "元";
									spPriceD.setText(depositF);//定金
									spPriceShipdee.setText(cPrice);//尾款
								}
							}else{
								// Without a deposit the whole remainder is payable now. It is
								// rounded by Math.floor(x*100+0.5)/100 and printed as a double, so
								// amount 200 and coupon 15 give "¥185.0元", with one decimal rather
								// than two.
								reDeposit.setVisibility(View.GONE);
								reShipDee.setVisibility(View.GONE);
								if(discountAmount>0){
									reDisc.setVisibility(View.VISIBLE);
									spPriceDisc.setText(dPriceF);
									price = goodsAmount - couponAmount;
									cPrice = "¥"+Math.floor((goodsAmount - couponAmount) * 100 + 0.5) / 100 + "元";
									spPriceD.setText(cPrice);
									spPriceShipdee.setText(cPrice);
								}else{
									price = goodsAmount - couponAmount;
									cPrice = "¥"+Math.floor((goodsAmount - couponAmount) * 100 + 0.5) / 100 + "元";
									spPriceD.setText(cPrice);
									spPriceShipdee.setText(cPrice);
								}
								// Payment "6" leaves nothing payable now: price becomes 0 and
								// spPriceD reads "¥0.0元", while the remaining-amount row shows the
								// computed total.
								if(payment.equals("6")){
									price = 0;
									reShipDee.setVisibility(View.VISIBLE);
									spPriceD.setText("¥" + price +"元");
								}
							}	
							System.out.println(deposit+">>>>"+shipping+">>>"+payment);
							// The combination checks run after the totals, so a refused pair still
							// leaves fresh totals on screen. Each refusal clears payment, resets
							// payChooseBtn and removes the saved pID and pT. The test is an exact
							// match on "0", so a deposit sent as "0.00" takes the other branch.
							if(deposit.equals("0")){
								// Without a deposit, pay id "10" needs shipping "278", pay id "6"
								// is refused with shipping "250", and a picked "12" is refused
								// outright.
								if (!shipping.equals("278")&& payment.equals("10")) {
									payment="";
									payChooseBtn.setText("选择支付方式");
									edtior.remove("pID");
									edtior.remove("pT");
									edtior.commit();
									Toast.makeText(AccountActivity.this,
											 "不支持到店付款，请选择其他付款方式1",600).show();
								} else if(shipping.equals("250")&&payment.equals("6")){//配送物流
									payment="";
									payChooseBtn.setText("选择支付方式");
									edtior.remove("pID");
									edtior.remove("pT");
									edtior.commit();
									Toast.makeText(AccountActivity.this, "不支持物流代收，请选择其他付款方式2",600).show();
								}else if(payments.equals("12")){
									payment="";
									payChooseBtn.setText("选择支付方式");
									edtior.remove("pID");
									edtior.remove("pT");
									edtior.commit();
									Toast.makeText(AccountActivity.this, "不支持定金+货到付款，请选择其他付款方式3",600).show();
								}
							}else{
								// With a deposit, "10" is refused with shipping "233" and "6" with
								// any shipping. Unless "12" was picked, "9" is also refused with
								// shipping "250" and "13" with shipping "278".
								System.out.println("<>>>>>>>>>>>>999>>>>>>>");
								if (shipping.equals("233")&&payment.equals("10")) {
									payment="";
									payChooseBtn.setText("选择支付方式");
									edtior.remove("pID");
									edtior.remove("pT");
									edtior.commit();
									Toast.makeText(AccountActivity.this,
											"不支持到店付款，请选择其他付款方式4",600).show();
								}else if(payment.equals("6")){
									payment = "";
									payChooseBtn.setText("选择支付方式");
									edtior.remove("pID");
									edtior.remove("pT");
									edtior.commit();
									Toast.makeText(AccountActivity.this, "不支持物流代收，请选择其他付款方式5",600).show();
								}else if (!payments.equals("12")) {
									if (shipping.equals("250") && payment.equals("9")) {
										payment="";
										payChooseBtn.setText("选择支付方式");
										edtior.remove("pID");
										edtior.remove("pT");
										edtior.commit();
										Toast.makeText(AccountActivity.this,
												"不支持定金+物流代收，请选择其他付款方式6",600).show();
									}
									if (shipping.equals("278")&&payment.equals("13")) {
										System.out.println("<>>>>>>>>>>777>>>>>>>");
										payment="";
										payChooseBtn.setText("选择支付方式");
										edtior.remove("pID");
										edtior.remove("pT");
										edtior.commit();
										Toast.makeText(AccountActivity.this,
												"不支持货到付款，请选择其他付款方式7",600).show();
									}
								}
							}


						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(AccountActivity.this, arg0.toString(), Toast.LENGTH_LONG).show();
					}
				});
		Totalprice.setTag("accTotalprice");
		Myapplication.getHttpQueues().add(Totalprice);

	}

	// Checks address, shipping and payment in that order, then saves the note and POSTs the order
	// as JSON. On success it stores the values the pay screens read (oidJson, zyPlain,
	// zySignature, wxsn, wxp) and clears the saved choices. It then either opens
	// OrderSubSuccessActivity or, when nothing is left to pay, leaves checkout. Each failed check
	// resets canSubmit so the button works again.
	private void Settlement() {
		if (addressId.equals("")) {
			canSubmit =true;
			Toast.makeText(AccountActivity.this, "请选择收货地址", Toast.LENGTH_LONG).show();
		} else if (shipping.equals("")) {
			canSubmit =true;
			Toast.makeText(AccountActivity.this, "请选择配送方式", Toast.LENGTH_LONG).show();
		} else if(payment.equals("")){
			canSubmit =true;
			Toast.makeText(AccountActivity.this, "请选择支付方式", Toast.LENGTH_LONG).show();
		}else{
			dialog.show();
			// Both branches end with the current EditText text saved under "postscript"; the field
			// only decides whether the old value is removed first.
			if (!postscript.equals("")) {
				edtior.remove("postscript");
				edtior.commit();
				postscript = spAccountSpEditPS.getText().toString();
				edtior.putString("postscript", postscript);
				edtior.commit();
			} else {
				postscript = spAccountSpEditPS.getText().toString();
				edtior.putString("postscript", postscript);
				edtior.commit();
			}
			Map<String, String> params = new HashMap<String, String>();
			// parent_user_id is read from the "userID" key, while uid comes from "user_id", which
			// initview loaded; these are two separate keys.
			params.put("parent_user_id", pref.getString("userID", ""));
			params.put("uid", userId);
			params.put("address_id", addressId);
			params.put("shipping", shipping);
			params.put("need_insure", "0");
			params.put("how_oos", "0");
			// The server gets the original "12" rather than the "9" it was mapped to locally.
			if(payments.equals("12")){
				params.put("payment", payments);
			}else{
				params.put("payment", payment);
			}
			// Sent as a double's text, e.g. "0.0" when no balance is used.
			params.put("surplus", useSurplusMoney+"");//余额
			params.put("bonus_id", bonus_id);
			params.put("integral", "0");
			params.put("need_inv", "0");
			params.put("inv_type", "");
			params.put("inv_payee", "");
			params.put("inv_content", "");
			params.put("postscript", postscript);
			params.put("identity", "0");
			params.put("is_sponsor", is_sponsor);//是否发起人
			params.put("group_buy_order", group_buy_order);//团编号
			params.put("extension_id", extension_id);//活动编号
			// Only group-buy orders send rec_type, always as "1"; for other orders the key is
			// absent.
			if (fromtype.equals("PinGoodsInfo")) {
				params.put("rec_type", "1");
			} 
			final JSONObject object = new JSONObject(params);
			System.out.println(object+">>>>>");
			JsonObjectRequest settlement = new JsonObjectRequest(Method.POST,
					settlementUrl, object, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject result) {
					try {
						String errcode = result.getString("errcode");
						String errorMessage = result
								.getString("errorMessage");
						if (errcode.equals("1")) {
							canSubmit =true;
							dialog.dismiss();
							Toast.makeText(AccountActivity.this,
									errorMessage, Toast.LENGTH_LONG).show();
						} else {
							// On success data is again a JSON string that needs a second parse.
							String data = result.getString("data");
							JSONObject object = new JSONObject(data);
							String Plain = object.getString("Plain");
							String Signature = object.getString("Signature");
							JSONObject order = object.getJSONObject("order");
							JSONArray jaid =order.getJSONArray("split_order");
							// The split_order array is stored whole, as JSON text, for later
							// screens.
							edtior.putString("oidJson", jaid.toString());
							String shipping_name = order
									.getString("shipping_name");
							String pay_name = order.getString("pay_name");
							String order_sn = order.getString("order_sn");
							String order_id = order.getString("order_id");
							String sub_order_count = order.getString("sub_order_count");
							// The payable amount is read from the screen rather than from the
							// reply, so it reflects the last local calculation.
							String goods_price_formated = spPriceD.getText().toString();
							Intent intent = new Intent();
							if(payments.equals("12")){
								intent.putExtra("paymentID", payments);
							}else{
								intent.putExtra("paymentID", payment);
							}
							
							intent.putExtra("Sname", shipping_name);
							intent.putExtra("Pname", pay_name);
							intent.putExtra("sub_order_count", sub_order_count);
							intent.putExtra("Pname2", pt);
							intent.putExtra("orderNum", order_sn);
							intent.putExtra("Price",goods_price_formated);
							// Only payment "9" passes the remaining amount; every other payment
							// passes a fixed zero text.
							if(payment.equals("9")){
								intent.putExtra("depositF", spPriceShipdee.getText().toString());
							}else{
								intent.putExtra("depositF", "￥0.00元");
							}
							edtior.putString("zyPlain", Plain);
							edtior.putString("zySignature", Signature);
							// This is a string comparison with "1": "2" or "3" select order_id and
							// "1" selects order_sn. A multi-digit count compares by its
							// characters, so "10" also exceeds "1".
							if(sub_order_count.compareTo("1")>0){
								edtior.putString("wxsn", order_id);
							}else{
								edtior.putString("wxsn", order_sn);
							}
							// Strips the first and last characters when both markers are present,
							// so "¥185.0元" gives "185.0". Text lacking either marker falls back to
							// the float price's text.
							if(goods_price_formated.contains("¥")&&goods_price_formated.contains("元")){
								String s = goods_price_formated.substring(1, goods_price_formated.length()-1);
								edtior.putString("wxp", s);//总价
							}else{
								edtior.putString("wxp", String.valueOf(price));
							}
							edtior.commit();
							dialog.dismiss();
							// The saved choices are cleared only after the results above have been
							// committed, in a separate commit.
							edtior.remove("pID");
							edtior.remove("bID");
							edtior.remove("postscript");
							edtior.remove("bT");
							edtior.remove("pT");
							edtior.remove("pricenew");
							edtior.remove("spPriceDnew");
							edtior.remove("spPriceDiscnew");
							edtior.remove("spPriceShipdeenew");
							edtior.remove("spPriceShipfeenew");
							edtior.remove("spPriceDepositnew");
							edtior.commit();
							// Parsed the same way as in the balance checkbox. A positive amount
							// goes to the success screen; zero means the balance covered
							// everything, which also happens for payment "6" because spPriceD
							// reads "¥0.0元" there.
							String payableText = spPriceD.getText().toString();
							Double payable= Double.parseDouble(payableText.substring(1, payableText.length()-1));
							if(payable>0){
								intent.setClass(AccountActivity.this, OrderSubSuccessActivity.class);
								startActivity(intent);
								finish();
							}else{
								// When the stored "userID" string is empty, the tab host switches
								// to tab 4, the getRb5 button is checked and AppClose exits every
								// tracked activity; otherwise only this screen finishes.
								if(sp.getString("userID", "").equals("")){
									if(myapp.getTabmsg() !=null){
										myapp.getTabmsg().setVisibility(View.GONE);
									}
									myapp.getOnlyTabHost().setCurrentTab(4);
									myapp.getRb5().setChecked(true);
									AppClose.getInstance().exit();
								}else{
									finish();
								}
								Toast.makeText(AccountActivity.this,"您的订单已经成功提交，并已使用余额完成支付",Toast.LENGTH_LONG).show();
							}
							// Resets the stored goods count to "0" after a successful order.
							edtior.putString("goodsnum", "0");
							edtior.commit();
						}
					} catch (JSONException e1) {
						// A reply missing any expected key lands here. The dialog closes and the
						// button works again, with no message shown to the user.
						canSubmit =true;
						dialog.dismiss();
						e1.printStackTrace();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					canSubmit =true;
					arg0.printStackTrace();
					dialog.dismiss();
					Toast.makeText(AccountActivity.this, "网络不顺畅，加载失败！", 300).show();
				}
			});

			// Order submission gets a 20 s timeout with Volley's default retry count and backoff;
			// the other requests here keep Volley's defaults.
			settlement.setRetryPolicy(new DefaultRetryPolicy(
					20 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			settlement.setTag("Settlement");
			Myapplication.getHttpQueues().add(settlement);
		}
	}

	// Sends a drop_goods GET for every cart line, gift or not, and ignores the replies. Unlike
	// delectGift it does not check ListBean for null, so it may only run after the goods list has
	// loaded.
	private void deletecart() {
		int inn = ListBean.size();
		for (int i = 0; i < inn; i++) {
			String ci=ListBean.get(i).g_rec_id;
			String url = deleteUrl + userId
					+ "&recid=" + ci;
			JsonObjectRequest delete = new JsonObjectRequest(Method.GET,
					url, null, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject result) {
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {

						}
					});
			delete.setTag("deletecart");
			Myapplication.getHttpQueues().add(delete);
		}
	}

	// Loads the user's coupons. When the reply's allow is "1", the list starts with a "no coupon"
	// entry (id "0", amount "0.0") followed by the server's bonus_list; any other allow leaves the
	// list empty. A click records the coupon, shows its amount and recomputes the payable amount
	// locally, without asking the server.
	private void Coupons(){
		String url = CouponUrl + userId + "&t=bonus";
		System.out.println("优惠卷:"+url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						couponsBean = new ArrayList<CouponsBean>();
						try {
							JSONObject object = result
									.getJSONObject("data");
							if(object.getString("allow").equals("1")){
								CouponsBean scBean = new CouponsBean();// 数据初始化
								scBean.type_id = "0";
								scBean.type_name = "不使用优惠券";
								scBean.type_money = "0.0";
								scBean.bonus_money_formated = "¥0.00";
								couponsBean.add(scBean);
								JSONArray goodListArray = object
										.getJSONArray("bonus_list");
								int aSize = goodListArray.length();
								for (int i = 0; i < aSize; i++) {
									scBean = new CouponsBean();// 数据初始化
									scBean.type_id = goodListArray
											.getJSONObject(i)
											.getString("bonus_id");
									scBean.type_name = goodListArray.getJSONObject(i)
											.getString("type_name");
									scBean.type_money = goodListArray.getJSONObject(i)
											.getString("type_money");
									scBean.bonus_money_formated = goodListArray
											.getJSONObject(i)
											.getString(
													"bonus_money_formated");
									couponsBean.add(scBean);
								}
							}
						} catch (Exception e) {
								// A parse failure keeps the entries added so far; the adapter
								// below is built either way.
								e.printStackTrace();
						}
						couponsAdapter = new CouponsAdapter(
								AccountActivity.this, couponsBean);
						// The null check covers a reply that arrives after onDestroy has cleared
						// the view.
						if (spGridViewCoupons != null) {
							spGridViewCoupons.setAdapter(null);
							spGridViewCoupons.setAdapter(couponsAdapter);
							spGridViewCoupons.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									couponPos = arg2;
									couponsAdapter.notifyDataSetInvalidated();
									bonus_id = couponsBean.get(arg2).type_id;
									String bt = couponsBean.get(arg2).bonus_money_formated;
									String bid = pref.getString("bID", "");//优惠券id
									spPriceCoupons.setText(bt);
									// Saving works as a toggle: if a bID is already stored, the
									// click removes it instead of storing the new one. Consecutive
									// clicks therefore alternately save and clear, whichever
									// coupon is tapped.
									if(!bid.equals("")){
										edtior.remove("bID");
										edtior.remove("bT");
										edtior.commit();
									}else{
										edtior.putString("bID", bonus_id);
										edtior.putString("bT", bt);
										edtior.commit();
									}
									reCoupons.setVisibility(View.VISIBLE);
									couponPrice =couponsBean.get(arg2).type_money;
									// amount must already hold a number here; before any
									// TotalPrice reply it is the "twoAmount" value read in
									// initview.
									float couponAmount = Float.parseFloat(couponPrice);
									float goodsAmount = Float.parseFloat(amount);
									float depositAmount = Float.parseFloat(deposit);
									String cPrice ="";
									// As in TotalPrice, a deposit with payment "9" keeps the deposit
									// payable now and shows the rest in spPriceShipdee. Example:
									// amount 200, coupon 15, deposit 50 → rest "¥135.00元". Otherwise
									// it is "¥185.00元" payable now.
									if(depositAmount>0 && payment.equals("9")){
										spPriceShipdee.setText("¥"+Price(String
												.valueOf(goodsAmount - couponAmount - depositAmount)) + "元");//尾款
										cPrice = depositF;//定金
										price = depositAmount;
									}else{
										cPrice = "¥"+Price(String
												.valueOf(goodsAmount - couponAmount)) + "元";
										price = goodsAmount - couponAmount;
									}
									spPriceD.setText(cPrice);

								}
							});
						}
					}
					}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					arg0.printStackTrace();
				}
			});
			request.setTag("Coupons");
			Myapplication.getHttpQueues().add(request);
	}
	// Loads the shipping and payment options from one reply and wires both grids. Group-buy
	// checkouts keep only pay ids "3", "8" and "11". The saved shipping id is looked up among the
	// options and cleared if it is absent. Shipping and payment clicks check each other through
	// shippingWithoutCod, paymentNeedsCod and the shipping "233" rule, then post message 3 or 4 to
	// recompute.
	private void Distribution() {
		String url = DAPurl + userId + "&recid=" +  rec_id;
		System.out.println("配送方式url:"+url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						DAPBean = new ArrayList<DistributionAndPayBean>();
						try {
							String data = result.getString("data");
							JSONObject object = new JSONObject(data);

							JSONArray goodListArray = object
									.getJSONArray("shipping");// 配送方式
							int aSize = goodListArray.length();
							for (int i = 0; i < aSize; i++) {
								DistributionAndPayBean scBean = new DistributionAndPayBean();// 数据初始化
								scBean.shipping_name = goodListArray
										.getJSONObject(i)
										.getString("shipping_name");
								scBean.support_cod = goodListArray
										.getJSONObject(i)
										.getString("support_cod");
								scBean.shipping_id = goodListArray
										.getJSONObject(i)
										.getString("shipping_id");
								DAPBean.add(scBean);
							}
								PBean = new ArrayList<PaymentBean>();// 数据初始化
							JSONArray goodListArray2 = object
									.getJSONArray("payment");// 支付方式
							int aSize2 = goodListArray2.length();
							for (int i = 0; i < aSize2; i++) {
								PaymentBean scBean = new PaymentBean();// 数据初始化
								String payId = goodListArray2
										.getJSONObject(i).getString("pay_id");
								if (fromtype.equals("PinGoodsInfo")) {
									if(payId.equals("3")||payId.equals("8")||payId.equals("11")){
										scBean.pay_name = goodListArray2.getJSONObject(i)
												.getString("pay_name");
										scBean.pay_id = payId;
										PBean.add(scBean);
									}
								} else {
									scBean.pay_name = goodListArray2.getJSONObject(i)
											.getString("pay_name");
									scBean.pay_id = payId;
									PBean.add(scBean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						distributionAdapter = new DistributionAdapter(
								AccountActivity.this, DAPBean);
						if (spGridViewDistribution != null) {
							spGridViewDistribution.setAdapter(null);
							spGridViewDistribution
									.setAdapter(distributionAdapter);
							// The loop leaves shippingPos on the match, or sets it to 0 with
							// logisticeYN false when nothing matched. With no options the loop
							// does not run and logisticeYN keeps its last value, false on the
							// first load, so the saved shipping is cleared.
							for(int i =0; i< DAPBean.size(); i++){
								if(shipping.equals(DAPBean.get(i).shipping_id)){
									shippingPos= i;
									distributionAdapter.notifyDataSetChanged();
									logisticeYN = true;
									break;
								}else{
									shippingPos= 0;
									logisticeYN = false;
								}
							}
							if(!logisticeYN){
								edtior.remove("spID");
								edtior.remove("spT");
								edtior.commit();
								shipping = "";
								chooseBtn.setText("选择物流方式");
							}
							spGridViewDistribution
									.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											// The choice is saved under spID and spT before any
											// check, so a choice refused below is removed again.
											shippingPos = arg2;
											distributionAdapter
													.notifyDataSetChanged();
											shipping = DAPBean.get(arg2).shipping_id;
											isShip = DAPBean.get(arg2).support_cod;
											String selextedbt = DAPBean.get(arg2).shipping_name;
											
											 edtior.putString("spID",shipping);
											 edtior.putString("spT",selextedbt);
											 edtior.commit();
											
											// Shipping "250" is treated as having support_cod "0"
											// whatever the server sent.
											if (shipping.equals("250")) {
												isShip = "0";
											}
											System.out.println(pref.getString("spID", "")+">>>>>"+shipping);
											System.out.println(selextedbt);
											System.out.println("配送id：" + shipping
													+ ">>>>support_cod：" + isShip);								
											
											// A picked "12" or payment "13" only works with
											// shipping "233"; any other shipping clears the
											// payment.
											if ((payments.equals("12")||payment.equals("13")) && !shipping.equals("233")) {
												edtior.remove("pID");
												edtior.remove("pT");
												edtior.commit();
												payment = "";
												payChooseBtn.setText("选择支付方式");
												Toast.makeText(AccountActivity.this,
														"不支持货到付款，请选择其他付款方式8",600).show();
											}
											// paymentNeedsCod is set by the payment grid when payment
											// "6" or "9" was chosen without "12". In that case a
											// shipping with support_cod "0" is refused and
											// cleared.
											if(paymentNeedsCod){
												if(isShip.equals("0")){
													shipping = "";
													chooseBtn.setText("选择物流方式");
													edtior.remove("spID");
													edtior.remove("spT");
													edtior.commit();
													Toast.makeText(AccountActivity.this,
															"不支持物流代收，请选择其他物流方式9",600).show();
												}else{
													chooseBtn.setText(selextedbt);
												}
											}else{
												// Records whether this shipping has support_cod "0".
												// The payment grid reads shippingWithoutCod to refuse payment
												// "6"/"9" with it.
												if (isShip.equals("0")) {
													shippingWithoutCod = true;
													chooseBtn.setText(selextedbt);
												} else {
													shippingWithoutCod = false;
													chooseBtn.setText(selextedbt);
												}
											}
											
											// The label of the remaining-amount row follows the
											// payment type.
											if(payments.equals("12")||payment.equals("13")){
												reShipDeeText.setText("货到付款金额");
											}else{
												reShipDeeText.setText("物流代收金额");
											}
											System.out.println(shippingWithoutCod+">>>>");
											// Message 3 makes the handler run TotalPrice for the
											// new shipping.
											MyThreadPool.submit(new Runnable() {
												
												@Override
												public void run() {
													Message message = new Message();
													message.what = 3;
													mHandler.sendMessage(message);
												}
											});
										}
									});
							
								// The payment grid is wired inside the same null check as the
								// shipping grid and uses PBean from this reply.
								paymentAdapter = new PaymentAdapter(
										AccountActivity.this, PBean);
								spGridViewPay.setAdapter(paymentAdapter);
								spGridViewPay.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										paymentPos = arg2;
										paymentAdapter.notifyDataSetInvalidated();
										// Pay id "12" is kept in payments while payment becomes
										// "9", so the deposit logic applies to it; any other pick
										// clears payments.
										payment = PBean.get(arg2).pay_id;
										pt = PBean.get(arg2).pay_name;
										if(payment.equals("12")){
											payments = payment;
											payment ="9";
										}else{
											payments = "";
										}
										System.out.println("支付id：" + payment+">>>s>"+payments);
										// Mirror of the rule on the shipping side, but here the
										// shipping is cleared instead of the payment.
										if ((payments.equals("12") ||payment.equals("13")) && !shipping.equals("233")) {
											shipping ="";
											chooseBtn.setText("选择物流方式");
											edtior.remove("spID");
											edtior.remove("spT");
											edtior.commit();
											Toast.makeText(AccountActivity.this,
													"提示：此付款方式只能支持商家配送10",600).show();
										}
										String pid = pref.getString("pID", "");//支付方式
										payChooseBtn.setText(pt);
										// Same toggling as the coupon grid: an already saved pID
										// is removed rather than replaced.
										if(!pid.equals("")){
											edtior.remove("pID");
											edtior.remove("pT");
											edtior.commit();
										}else{
											edtior.putString("pID",payment);
											edtior.putString("pT",pt);
											edtior.commit();
										}
										// With a shipping whose support_cod is "0", payments "6"
										// and "9" are refused unless they came from "12".
										if(shippingWithoutCod){
											if(payment.equals("6")||payment.equals("9")){
												if(payments.equals("12")){
													
												}else{
													edtior.remove("pID");
													edtior.remove("pT");
													edtior.commit();
													payment = "";
													payChooseBtn.setText("选择支付方式");
													Toast.makeText(AccountActivity.this,
															"不支持物流代收，请选择其他付款方式11",600).show();
												}
											}else{
												payChooseBtn.setText(pt);
											}
										}else{
											// Otherwise a "6" or "9" pick not from "12" sets
											// paymentNeedsCod, so a later shipping pick with
											// support_cod "0" is refused.
											if(payment.equals("6")||payment.equals("9")){
												if(payments.equals("12")){
													paymentNeedsCod = false;
												}else{
												 	paymentNeedsCod = true;
												}
												payChooseBtn.setText(pt);
											}else{
												paymentNeedsCod = false;
												payChooseBtn.setText(pt);
											}
										}
										System.out.println("isChecked2:"+paymentNeedsCod+">>>");
										if(payments.equals("12")||payment.equals("13")){
											reShipDeeText.setText("货到付款金额");
										}else{
											reShipDeeText.setText("物流代收金额");
										}
										// The deposit row follows payment "9"; TotalPrice may hide
										// it again when the reply has no deposit.
										if(!payment.equals("9")){
											reDeposit.setVisibility(View.GONE);
										}else{
											reDeposit.setVisibility(View.VISIBLE);
										}
										MyThreadPool.submit(new Runnable() {
											
											@Override
											public void run() {
												Message message = new Message();
												message.what = 4;
												mHandler.sendMessage(message);
											}
										});
									}
								});
							}
						}
					}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Closes the loading dialog opened in onCreate, so a failed option load does
					// not leave the screen blocked.
					dialog.dismiss();
					Toast.makeText(AccountActivity.this, "网络不顺畅，加载失败！", Toast.LENGTH_LONG).show();
				}
			});
			request.setTag("Distribution");
			Myapplication.getHttpQueues().add(request);
	}

	private void payment() {
	}

	// Fetches the default address. On success it stores addressId, fills the three address texts
	// and posts message 3. With errcode "1" no address is stored and addressId keeps its value.
	// Either way TotalPrice("d") is then also called directly, so a successful reply triggers two
	// shipping recalculations. Any exception, including a missing key, is dropped silently.
	private void accountUserAddress() {
		JsonObjectRequest userAddr = new JsonObjectRequest(Method.GET, userAdrUrl
				+ userId, null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						try {
							if (result.getString("errcode").equals("1")) {
								Intent intent = new Intent();
								intent.putExtra("fromadd", "AccountActivity");
								intent.setClass(AccountActivity.this, AddressActivity.class);

							} else {
								String data = result.getString("data");
								JSONObject object = new JSONObject(data);
								addressId = object.getString("address_id");
								if(spAccountAdrName !=null&&spAccountAdrId !=null&&spAccountAdrPhone!=null){
									spAccountAdrName.setText(object.getString("address"));
									spAccountAdrId.setText(object.getString("consignee"));
									spAccountAdrPhone.setText(object.getString("mobile"));
								}
								MyThreadPool.submit(new Runnable() {
									
									@Override
									public void run() {
										Message message = new Message();
										message.what = 3;
										mHandler.sendMessage(message);
									}
								});
								
							}
							TotalPrice("d");
						} catch (Exception e) {
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		userAddr.setTag("userAddress");
		Myapplication.getHttpQueues().add(userAddr);
	}

	// Loads the cart lines into ListBean and the goods list view, shows their count and closes the
	// loading dialog. Group-buy checkouts use a different path, built without "index.php".
	private void accGoodsList() {
		if (fromtype.equals("PinGoodsInfo")) { //拼团
			listUrl = AddressData.URLhead + "?c=groupbuy&a=cart_goods&uid=";
		} else {
			listUrl = AddressData.URLhead + "index.php?c=flow&a=index&uid=";
		}
		System.out.println("--提交订单的商品清单" +listUrl + userId+"&identity=0");
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, listUrl + userId+"&identity=0", null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						ListBean = new ArrayList<AccountBean>();
						try {
							String data = result.getString("data");
							JSONObject object = new JSONObject(data);
							JSONArray goodListArray = object
									.getJSONArray("goods_list");
							int aSize = goodListArray.length();
							// The count label is set before the lines are parsed, so it shows the
							// array length even if a later line fails.
							spTextListNum.setText(String.valueOf(aSize));
							for (int i = 0; i < aSize; i++) {
								AccountBean scBean = new AccountBean();// 数据初始化
								scBean.g_rec_id = goodListArray
										.getJSONObject(i).getString("rec_id");
								scBean.g_goods_name = goodListArray
										.getJSONObject(i).getString("goods_name");
								scBean.g_market_price = goodListArray
										.getJSONObject(i)
										.getString("market_price");
								scBean.g_goods_price = goodListArray
										.getJSONObject(i).getString("goods_price");
								scBean.g_goods_number = goodListArray
										.getJSONObject(i)
										.getString("goods_number");
								scBean.g_subtotal = goodListArray.getJSONObject(i)
										.getString("subtotal");
								scBean.g_is_gift = goodListArray.getJSONObject(i)
										.getString("is_gift");
								scBean.g_goods_img = goodListArray
										.getJSONObject(i).getString("goods_img");
								ListBean.add(scBean);
							}

						} catch (Exception e) {
							dialog.dismiss();
							e.printStackTrace();
						}
						if (spAccountList != null) {
							accountAdapter = new AccountAdapter(
									AccountActivity.this, ListBean);
							spAccountList.setAdapter(null);
							spAccountList.setAdapter(accountAdapter);
						}
						dialog.dismiss();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismiss();
						Toast.makeText(AccountActivity.this, "网络数据加载失败..重新加载！", Toast.LENGTH_LONG).show();
					}
				});
		request.setTag("Account");
		Myapplication.getHttpQueues().add(request);
	}

	// Loads gift-exchange offers (act_id, act_name); errcode "1" yields an empty list. The adapter
	// is created on the first reply and refreshed through onDataChage after that. A click saves
	// the current note, act_id and on-screen totals to preferences, then opens GoodsGiftActivity.
	protected void Gift() {
		 JsonObjectRequest giftRe = new JsonObjectRequest(Method.GET,
		 giftUrl + userId, null,
		 new Listener<JSONObject>() {
		 public void onResponse(JSONObject result) {
		 giftBean = new ArrayList<GiftCartBean>();
		 try {
		 if (!result.getString("errcode").equals("1")) {
		 JSONArray giftListArray = result
		 .getJSONArray("data");
		 int gSize = giftListArray.length();
		 for (int i = 0; i < gSize; i++) {
		 GiftCartBean gBean = new
		 GiftCartBean();
		 gBean.act_id = giftListArray
		 .getJSONObject(i)
		 .getString("act_id");
		 gBean.act_name = giftListArray
		 .getJSONObject(i)
		 .getString("act_name");
		 giftBean.add(gBean);
		 }
		 }
		 } catch (Exception e1) {
		 }
		 if(giftcartList!=null){
			 if(gcAdapter==null){
				 gcAdapter = new GiftCartAdapter(AccountActivity.this,
						 giftBean);
				 giftcartList.setAdapter(gcAdapter);
			 }else{
				 gcAdapter.onDataChage(giftBean);
			 }
			 giftcartList
					.setOnItemClickListener(new OnItemClickListener() {//

						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							String act_id = giftBean.get(arg2).act_id;
								// The totals are saved under the *new keys so that initview can
								// show them again when this screen is rebuilt. A row's value is
								// saved only while the row is visible, and initview shows a row
								// only when its key is set.
								postscript = spAccountSpEditPS.getText()
										.toString();
								String priceD = spPriceD.getText().toString();
								String discount = spPriceDisc.getText().toString();
								String shipdee = spPriceShipdee.getText().toString();
								String shipfee = spPriceShipfee.getText().toString();
								String deposit = spPriceDeposit.getText().toString();
								edtior.putString("postscript",
										postscript);
								edtior.putString("act_id", act_id);
								edtior.putString("spPriceDnew", priceD);
								// price is stored as float text, e.g. "185.0", which initview
								// parses back with Float.parseFloat.
								edtior.putString("pricenew", price+"");
								edtior.commit();
								if(reDisc.getVisibility()==View.VISIBLE){
									edtior.putString("spPriceDiscnew", discount);
									edtior.commit();
								}
								if(reShipDee.getVisibility()==View.VISIBLE){
									edtior.putString("spPriceShipdeenew", shipdee);
									edtior.commit();
								}
								if(reShipfee.getVisibility()==View.VISIBLE){
									edtior.putString("spPriceShipfeenew", shipfee);
									edtior.commit();
								}
								if(reDeposit.getVisibility()==View.VISIBLE){
									edtior.putString("spPriceDepositnew", deposit);
									edtior.commit();
								}
								gift = true;
							 Intent in = new Intent();
							 in.setClass(AccountActivity.this,
							 GoodsGiftActivity.class);
							 startActivity(in);
						}
					});
		 }
		 
		 }
		 }, new ErrorListener() {
		 @Override
		 public void onErrorResponse(VolleyError arg0) {
		 Toast.makeText(AccountActivity.this, "网络数据加载失败..重新加载！", Toast.LENGTH_LONG).show();
		 }
		 });
		 giftRe.setTag("gift");
		 Myapplication.getHttpQueues().add(giftRe);
	}
	// gcAdapter exists only after a gift reply, so the first resume does nothing here and
	// onCreate's message 1 does the loading. On later resumes, such as a return from the gift or
	// address screen, the balance checkbox is unchecked first. If it was checked, that clears
	// useSurplusMoney and posts message 4. Message 1 then reloads everything.
	@Override
	public void onResume() {
		if(gcAdapter !=null){
			if(giftBean!=null){
				gcAdapter.onDataChage(giftBean);
				downOrder_surplusMoney_check.setChecked(false);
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
		super.onResume();
	}
	// Sends the address row to AddressActivity with fromadd "AccountActivity". Each section header
	// shows or hides its body and swaps its arrow; the shipping, payment and coupon headers also
	// toggle their grids.
	private void linearlayoutBtn() {
		lladdress.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromadd", "AccountActivity");
				intent.setClass(AccountActivity.this, AddressActivity.class);
				startActivity(intent);
			}
		});
		spTextDistribution.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (spllexpand1.getVisibility() == View.GONE) {
					spllexpand1.setVisibility(View.VISIBLE);
					spGridViewDistribution.setVisibility(View.VISIBLE);
					spcImg2.setBackgroundResource(R.drawable.arrowdown);
				} else {
					spllexpand1.setVisibility(View.GONE);
					spGridViewDistribution.setVisibility(View.GONE);
					spcImg2.setBackgroundResource(R.drawable.arrow);
				}

			}
		});

		spTextPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spllexpand2.getVisibility() == View.GONE) {
					spllexpand2.setVisibility(View.VISIBLE);
					apllview1.setVisibility(View.VISIBLE);
					spGridViewPay.setVisibility(View.VISIBLE);
					spcImg3.setBackgroundResource(R.drawable.arrowdown);
				} else {
					spllexpand2.setVisibility(View.GONE);
					apllview1.setVisibility(View.GONE);
					spGridViewPay.setVisibility(View.GONE);
					spcImg3.setBackgroundResource(R.drawable.arrow);
				}
			}
		});
		spTextDiscount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spllexpand3.getVisibility() == View.GONE) {
					spllexpand3.setVisibility(View.VISIBLE);
					spGridViewCoupons.setVisibility(View.VISIBLE);
					spcImg4.setBackgroundResource(R.drawable.arrowdown);
				} else {
					spllexpand3.setVisibility(View.GONE);
					spGridViewCoupons.setVisibility(View.GONE);
					spcImg4.setBackgroundResource(R.drawable.arrow);
				}
			}
		});
		spTextPS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spllexpand4.getVisibility() == View.GONE) {
					spllexpand4.setVisibility(View.VISIBLE);
					apllview2.setVisibility(View.VISIBLE);
					spcImg5.setBackgroundResource(R.drawable.arrowdown);
				} else {
					spllexpand4.setVisibility(View.GONE);
					apllview2.setVisibility(View.GONE);
					spcImg5.setBackgroundResource(R.drawable.arrow);
				}
			}
		});
		spTextList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spllexpand5.getVisibility() == View.GONE) {
					spllexpand5.setVisibility(View.VISIBLE);
					apllview3.setVisibility(View.VISIBLE);
					spcImg6.setBackgroundResource(R.drawable.arrowdown);
				} else {
					spllexpand5.setVisibility(View.GONE);
					apllview3.setVisibility(View.GONE);
					spcImg6.setBackgroundResource(R.drawable.arrow);
				}
			}
		});

	}

	// Shipping grid. The row at shippingPos is drawn with the hover background. The hidden support_cod
	// text holds the option's support_cod value.
	private class DistributionAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<DistributionAndPayBean> mlist;

		/**
		 * @param context
		 *            上下文
		 * @param list
		 *            需要展示的数据
		 */
		public DistributionAdapter(Context context,
				List<DistributionAndPayBean> list) {
			mInflater = LayoutInflater.from(context);
			mlist = list;
		}

		/**
		 * Clears the list it was given, which is the same object as DAPBean, and drops the
		 * reference. getCount would then throw, so the grid's adapter must be detached first, as
		 * onDestroy does.
		 */
		public void close() {
			if (mlist != null) {
				mlist.clear();
				mlist = null;
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// views are cached in a ViewHolder tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sp_accountitem, null);
				viewHolder.spAccItemBtn = (TextView) convertView
						.findViewById(R.id.spAccItemBtn);
				viewHolder.support_cod = (TextView) convertView
						.findViewById(R.id.support_cod);// 隐藏取值
				viewHolder.checkedRelative = (RelativeLayout) convertView
						.findViewById(R.id.checkedRelative);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DistributionAndPayBean bean = mlist.get(position);
			viewHolder.spAccItemBtn.setText(bean.shipping_name);
			viewHolder.support_cod.setText(bean.support_cod);
			if (position == shippingPos) {
				viewHolder.checkedRelative
						.setBackgroundResource(R.drawable.logis_everyone_bg_hover);
			} else {
				viewHolder.checkedRelative
						.setBackgroundResource(R.drawable.logis_everyone_bg);
			}
			return convertView;
		}
	}

	// Coupon grid. The row at couponPos is highlighted and the hidden text holds the coupon id.
	public class CouponsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<CouponsBean> mlist;

		/**
		 * @param context
		 *            上下文
		 * @param list
		 *            需要展示的数据
		 */
		public CouponsAdapter(Context context, List<CouponsBean> list) {
			mInflater = LayoutInflater.from(context);
			mlist = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sp_accountitem, null);
				viewHolder.spAccItemBtn = (TextView) convertView
						.findViewById(R.id.spAccItemBtn);
				viewHolder.support_cod = (TextView) convertView
						.findViewById(R.id.support_cod);// 隐藏取值
				viewHolder.checkedRelative = (RelativeLayout) convertView
						.findViewById(R.id.checkedRelative);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CouponsBean bean = mlist.get(position);
			viewHolder.spAccItemBtn.setText(bean.type_name);
			viewHolder.support_cod.setText(bean.type_id);
			if (position == couponPos) {
				viewHolder.checkedRelative
						.setBackgroundResource(R.drawable.logis_everyone_bg_hover);
			} else {
				viewHolder.checkedRelative
						.setBackgroundResource(R.drawable.logis_everyone_bg);
			}
			return convertView;
		}
	}

	// Payment grid. The row at paymentPos is highlighted and the hidden text holds pay_id.
	public class PaymentAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<PaymentBean> mlist;

		/**
		 * @param context
		 *            上下文
		 * @param list
		 *            需要展示的数据
		 */
		public PaymentAdapter(Context context, List<PaymentBean> list) {
			mInflater = LayoutInflater.from(context);
			mlist = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sp_accountitem, null);
				viewHolder.spAccItemBtn = (TextView) convertView
						.findViewById(R.id.spAccItemBtn);
				viewHolder.support_cod = (TextView) convertView
						.findViewById(R.id.support_cod);// 隐藏取值
				viewHolder.checkedRelative = (RelativeLayout) convertView
						.findViewById(R.id.checkedRelative);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PaymentBean bean = mlist.get(position);
			viewHolder.spAccItemBtn.setText(bean.pay_name);
			viewHolder.support_cod.setText(bean.pay_id);
			if (position == paymentPos) {
				viewHolder.checkedRelative
						.setBackgroundResource(R.drawable.logis_everyone_bg_hover);
			} else {
				viewHolder.checkedRelative
						.setBackgroundResource(R.drawable.logis_everyone_bg);
			}
			return convertView;
		}
	}

	// Caches the three views of an sp_accountitem row; all three adapters use it.
	static class ViewHolder {
		public TextView spAccItemBtn;
		public TextView support_cod;
		public RelativeLayout checkedRelative;
	}

	// Finds every view, opens the "User" preferences and restores the saved state. That state
	// covers the user id, the group-buy fields, the shipping, payment and coupon ids with their
	// labels, the note, and the *new totals saved by a gift click. It also installs the balance
	// checkbox listener. It must run before linearlayoutBtn and before any request, since all of
	// them read these fields.
	private void initview() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);
		accountbackbtn = (ImageButton) findViewById(R.id.accountbackbtn);
		spTextDistribution = (RelativeLayout) findViewById(R.id.spTextDistribution);
		spTextPay = (RelativeLayout) findViewById(R.id.spTextPay);
		spTextDiscount = (RelativeLayout) findViewById(R.id.spTextDiscount);
		spTextPS = (RelativeLayout) findViewById(R.id.spTextPS);
		spTextList = (RelativeLayout) findViewById(R.id.spTextList);
		reCoupons = (RelativeLayout) findViewById(R.id.reCoupons);
		reShipfee = (RelativeLayout) findViewById(R.id.reShipfee);
		giftcartList = (ListView)findViewById(R.id.giftcartList);
		downOrder_surplusMoney_s =(TextView)findViewById(R.id.downOrder_surplusMoney_s);
		downOrder_surplusMoney = (TextView) findViewById(R.id.downOrder_surplusMoney);
		downOrder_surplusMoney_check =(CheckBox)findViewById(R.id.downOrder_surplusMoney_check);
		reDeposit = (RelativeLayout) findViewById(R.id.reDeposit);
		reDisc = (RelativeLayout) findViewById(R.id.reDisc);
		reShipDee = (RelativeLayout) findViewById(R.id.reShipDee);
		reShipDeeText = (TextView)findViewById(R.id.spPriceShipdeeText);

		lladdress = (LinearLayout) findViewById(R.id.lladdress);
		spllexpand1 = (LinearLayout) findViewById(R.id.spllexpand1);
		spllexpand2 = (LinearLayout) findViewById(R.id.spllexpand2);
		spllexpand3 = (LinearLayout) findViewById(R.id.spllexpand3);
		spllexpand4 = (LinearLayout) findViewById(R.id.spllexpand4);
		spllexpand5 = (LinearLayout) findViewById(R.id.spllexpand5);
		chooseBtn = (Button) findViewById(R.id.chooseBtn);
		payChooseBtn = (Button) findViewById(R.id.payChooseBtn);
		spAccountMsg = (Button) findViewById(R.id.spAccountMsg);
		spAccountList = (ListView) findViewById(R.id.spAccountList);
		spTextListNum = (TextView) findViewById(R.id.spTextListNum);
		spAccountAdrName = (TextView) findViewById(R.id.spAccountAdrName);
		spAccountAdrId = (TextView) findViewById(R.id.spAccountAdrId);
		spAccountAdrPhone = (TextView)findViewById(R.id.spAccountAdrPhone);
		spPriceM = (TextView) findViewById(R.id.spPriceM);
		spPriceD = (TextView) findViewById(R.id.spPriceD);
		spPriceCoupons = (TextView) findViewById(R.id.spPriceCoupons);
		spPriceDeposit = (TextView) findViewById(R.id.spPriceDeposit);
		spPriceDisc = (TextView) findViewById(R.id.spPriceDisc);
		spPriceShipfee = (TextView) findViewById(R.id.spPriceShipfee);
		spPriceShipdee = (TextView) findViewById(R.id.spPriceShipdee);
		spGridViewDistribution = (GridView) findViewById(R.id.spGridViewDistribution);
		spGridViewPay = (GridView) findViewById(R.id.spGridViewPay);
		spGridViewCoupons = (GridView) findViewById(R.id.spGridViewCoupons);
		apllview1 = findViewById(R.id.apllview1);
		apllview2 = findViewById(R.id.apllview2);
		apllview3 = findViewById(R.id.apllview3);
		spcImg2 = (ImageView) findViewById(R.id.spcImg2);
		spcImg3 = (ImageView) findViewById(R.id.spcImg3);
		spcImg4 = (ImageView) findViewById(R.id.spcImg4);
		spcImg5 = (ImageView) findViewById(R.id.spcImg5);
		spcImg6 = (ImageView) findViewById(R.id.spcImg6);
		spcImg2.setBackgroundResource(R.drawable.arrow);
		spcImg3.setBackgroundResource(R.drawable.arrow);
		spcImg4.setBackgroundResource(R.drawable.arrow);
		spcImg5.setBackgroundResource(R.drawable.arrow);
		spcImg6.setBackgroundResource(R.drawable.arrow);
		spAccountSpEditPS = (EditText) findViewById(R.id.spAccountSpEditPS);
		pref = getSharedPreferences("User", MODE_PRIVATE);
		edtior = pref.edit();
		userId = pref.getString("user_id", "");
		String num = pref.getString("oneNum", "0");
		amount = pref.getString("twoAmount", "0");
		tPrice = pref.getString("threetPrice", "¥0.00元");
		// The group-buy fields default to "0" when absent.
		fromtype = pref.getString("fromtype", "0");
		is_sponsor = pref.getString("is_sponsor", "0");
		group_buy_order=pref.getString("group_buy_order", "0");
		rec_id=pref.getString("rec_id", "0");
		extension_id=pref.getString("extension_id", "0");
		rec_type=pref.getString("rec_type", "0");
		spTextListNum.setText(num);
		spPriceM.setText(tPrice);
		spPriceD.setText(tPrice);
		shipping = pref.getString("spID", "");
		payment = pref.getString("pID", "");
		bonus_id = pref.getString("bID", "");//优惠券id
		postscript = pref.getString("postscript", "");
		String st = pref.getString("spT", "请选择配送方式");
		String pt = pref.getString("pT", "请选择支付方式");
		String bt = pref.getString("bT", "");
		String spPriceDnew = pref.getString("spPriceDnew", "");
		String spPriceDiscnew = pref.getString("spPriceDiscnew", "");
		String spPriceShipdeenew = pref.getString("spPriceShipdeenew", "");
		String spPriceShipfeenew = pref.getString("spPriceShipfeenew", "");
		String spPriceDepositnew = pref.getString("spPriceDepositnew", "");
		pref.getString("spPriceCouponsnew", "");
		String pr = pref.getString("pricenew", "");
		// pricenew exists only after a gift click; otherwise price stays 0 until TotalPrice runs.
		if(!pr.equals("")){
			price = Float.parseFloat(pr);
		}
		if(!spPriceDnew.equals("")){
			spPriceD.setText(spPriceDnew);
		}
		// payments is still "" at this point, so only a saved payment "13" changes the label.
		if(payments.equals("12") || payment.equals("13")){
			reShipDeeText.setText("货到付款金额");
		}
		// The coupon, discount, remaining, fee and deposit rows are shown only when a saved value
		// exists.
		if(!bonus_id.equals("")){
			spPriceCoupons.setText(bt);
			spPriceCoupons.setTextColor(Color.parseColor("#ff6600"));
			reCoupons.setVisibility(View.VISIBLE);
		}
		if(!spPriceDiscnew.equals("")){
			spPriceDisc.setText(spPriceDiscnew);
			spPriceCoupons.setTextColor(Color.parseColor("#ff6600"));
			reDisc.setVisibility(View.VISIBLE);
		}
		if(!spPriceShipdeenew.equals("")){
			spPriceShipdee.setText(spPriceShipdeenew);
			spPriceCoupons.setTextColor(Color.parseColor("#ff6600"));
			reShipDee.setVisibility(View.VISIBLE);
		}
		if(!spPriceShipfeenew.equals("")){
			spPriceShipfee.setText(spPriceShipfeenew);
			spPriceCoupons.setTextColor(Color.parseColor("#ff6600"));
			reShipfee.setVisibility(View.VISIBLE);
		}
		if(!spPriceDepositnew.equals("")){
			spPriceDeposit.setText(spPriceDepositnew);
			spPriceCoupons.setTextColor(Color.parseColor("#ff6600"));
			reDeposit.setVisibility(View.VISIBLE);
		}
		spAccountSpEditPS.setText(postscript);
		chooseBtn.setText(st);
		payChooseBtn.setText(pt);
		// Parses spPriceD as Settlement does. When checked and the balance covers the amount, all
		// of it is paid from the balance and the rest is shown: balance 200 and payable 185.0 give
		// useSurplusMoney 185.0 and "剩余余额：15.0元". Otherwise the whole balance is used and 0.00 is
		// shown. Message 5 then recomputes with the surplus URL; unchecking zeroes the amount and
		// posts message 4.
		downOrder_surplusMoney_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String payableText = spPriceD.getText().toString();
						Double payable= Double.parseDouble(payableText.substring(1, payableText.length()-1));
						if (isChecked) {
							if(surplusMoney>=payable){
								useSurplusMoney = payable;
								String st ="剩余余额："+(Math.floor((surplusMoney-payable) * 100 + 0.5) / 100)+"元";
								downOrder_surplusMoney_s.setText(st);
								Toast.makeText(AccountActivity.this, "恭喜您的本次订单金额可以全部使用余额支付", Toast.LENGTH_LONG).show();
							}else{
								useSurplusMoney = surplusMoney;
								downOrder_surplusMoney_s.setText("剩余余额：0.00元");
							}
							downOrder_surplusMoney_s.setVisibility(View.VISIBLE);
							mHandler.sendEmptyMessage(5);
						} else{
							downOrder_surplusMoney_s.setVisibility(View.GONE);
							useSurplusMoney=0;
							mHandler.sendEmptyMessage(4);
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Pending requests are cancelled by tag so that Volley does not deliver listeners that
		// write the fields cleared below.
		Myapplication.getHttpQueues().cancelAll("accTotalprice");
		Myapplication.getHttpQueues().cancelAll("Settlement");
		Myapplication.getHttpQueues().cancelAll("deletecart22");
		Myapplication.getHttpQueues().cancelAll("deletecart");
		Myapplication.getHttpQueues().cancelAll("Distribution");
		Myapplication.getHttpQueues().cancelAll("payment");
		Myapplication.getHttpQueues().cancelAll("userAddress");
		Myapplication.getHttpQueues().cancelAll("Account");
		downOrder_surplusMoney_check.setOnCheckedChangeListener(null);
		downOrder_surplusMoney_check = null;
		if(downOrder_surplusMoney!=null){
			downOrder_surplusMoney =null;
		}
		if(downOrder_surplusMoney_s!=null){
			downOrder_surplusMoney_s=null;
		}
		if (accountbackbtn != null) {
			accountbackbtn.setOnClickListener(null);
			accountbackbtn = null;
		}
		if (spTextDistribution != null) {
			spTextDistribution.setOnClickListener(null);
			spTextDistribution = null;
		}
		if (spTextPay != null) {
			spTextPay.setOnClickListener(null);
			spTextPay = null;
		}
		if (spTextDiscount != null) {
			spTextDiscount.setOnClickListener(null);
			spTextDiscount = null;
		}
		if (spTextList != null) {
			spTextList.setOnClickListener(null);
			spTextList = null;
		}
		if (spTextPS != null) {
			spTextPS.setOnClickListener(null);
			spTextPS = null;
		}
		if (reCoupons != null) {
			reCoupons.setVisibility(View.VISIBLE);
			reCoupons = null;
		}
		if (reDeposit != null) {
			reDeposit.setVisibility(View.VISIBLE);
			reDeposit = null;
		}
		if (reDisc != null) {
			reDisc.setVisibility(View.VISIBLE);
			reDisc = null;
		}
		if (lladdress != null) {
			lladdress.setOnClickListener(null);
			lladdress = null;
		}
		if (spllexpand1 != null) {
			spllexpand1.setVisibility(View.VISIBLE);
			spllexpand1 = null;
		}
		if (spllexpand2 != null) {
			spllexpand2.setVisibility(View.VISIBLE);
			spllexpand2 = null;
		}
		if (spllexpand3 != null) {
			spllexpand3.setVisibility(View.VISIBLE);
			spllexpand3 = null;
		}
		if (spllexpand4 != null) {
			spllexpand4.setVisibility(View.VISIBLE);
			spllexpand4 = null;
		}
		if (spllexpand5 != null) {
			spllexpand5.setVisibility(View.VISIBLE);
			spllexpand5 = null;
		}
		if (spAccountAdrPhone != null) {
			spAccountAdrPhone =null;
		}
		if (chooseBtn != null) {
			chooseBtn = null;
		}
		if (payChooseBtn != null) {
			payChooseBtn = null;
		}
		if (spAccountMsg != null) {
			spAccountMsg.setOnClickListener(null);
			spAccountMsg = null;
		}
		if (spAccountList != null) {
			spAccountList.setAdapter(null);
			spAccountList = null;
		}
		if (apllview1 != null) {
			apllview1.setVisibility(View.VISIBLE);
			apllview1 = null;
		}
		if (apllview2 != null) {
			apllview2.setVisibility(View.VISIBLE);
			apllview2 = null;
		}
		if (apllview3 != null) {
			apllview3.setVisibility(View.VISIBLE);
			apllview3 = null;
		}
		spPriceShipfee = null;
		spPriceShipdee =null;
		spTextListNum = null;
		spAccountAdrName = null;
		spAccountAdrId = null;
		// Each grid's adapter is detached before the adapters are closed further down, because
		// close empties the shared lists.
		if (spGridViewDistribution != null) {
			spGridViewDistribution.setOnItemClickListener(null);
			spGridViewDistribution.setAdapter(null);
			spGridViewDistribution = null;
		}
		if (spGridViewPay != null) {
			spGridViewPay.setOnItemClickListener(null);
			spGridViewPay.setAdapter(null);
			spGridViewPay = null;
		}
		reShipDeeText = null;
		spPriceM = null;
		spPriceD = null;
		spPriceCoupons = null;
		spPriceDeposit = null;
		spPriceDisc = null;
		if(spGridViewCoupons!=null){
			spGridViewCoupons.setAdapter(null);
			spGridViewCoupons.setOnItemClickListener(null);
			spGridViewCoupons = null;
		}
		if (spcImg2 != null) {
			spcImg2.setBackgroundResource(0);
			spcImg2 = null;
		}
		if (spcImg3 != null) {
			spcImg3.setBackgroundResource(0);
			spcImg3 = null;
		}
		if (spcImg4 != null) {
			spcImg4.setBackgroundResource(0);
			spcImg4 = null;
		}
		if (spcImg5 != null) {
			spcImg5.setBackgroundResource(0);
			spcImg5 = null;
		}
		if (spcImg6 != null) {
			spcImg6.setBackgroundResource(0);
			spcImg6 = null;
		}
		if (distributionAdapter != null) {
			distributionAdapter.close();
			distributionAdapter = null;
		}
		paymentAdapter=null;
		couponsAdapter = null;
		if (gcAdapter != null) {
			gcAdapter.close();
			gcAdapter = null;
		}
		if (accountAdapter != null) {
			accountAdapter.close();
			accountAdapter = null;
		}
		if (giftBean != null) {
			giftBean.clear();
			giftBean = null;
		}

		if (ListBean != null) {
			ListBean.clear();
			ListBean = null;
		}

		if (DAPBean != null) {
			DAPBean.clear();
			DAPBean = null;
		}

		if (PBean != null) {
			PBean.clear();
			PBean = null;
		}

		if (couponsBean != null) {
			couponsBean.clear();
			couponsBean = null;
		}

		spAccountSpEditPS = null;
		listUrl = null;
		userAdrUrl = null;
		DAPurl = null;
		CouponUrl = null;
		settlementUrl = null;
		TotalUrlPay= null;
		TotalUrlDis= null;
		giftUrl= null;
		deleteUrl= null;
		if(giftcartList!=null){
			giftcartList.setOnItemClickListener(null);
			giftcartList.setAdapter(null);
			giftcartList = null;
		}
		tPrice = null;
		amount= null;
		userId= null;
		dPrice= null;
		dPriceF= null;
		addressId= null;
		shipping= null;
		payment= null;
		bonus_id= null;
		postscript= null;
		pt= null;
		couponPrice= null;
		deposit = null;
		depositF = null;
		shipfee = null;
		shipDee= null;
		shipDeeF=null;
		key = null;
		isShip = null;
		
		// The content view is swapped for R.layout.a just before the superclass call.
		setContentView(R.layout.a);
		super.onDestroy();
	}

	// Back key: stores login2 as false, then does what the back button does. It drops gift lines,
	// clears the saved choices except spID and spT, and finishes. Returning true keeps the default
	// back handling from also running.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			edtior.putBoolean("login2", false);
			edtior.commit();
			delectGift();
			edtior.remove("pID");
			edtior.remove("bID");
			edtior.remove("postscript");
			edtior.remove("bT");
			edtior.remove("pT");
			edtior.remove("pricenew");
			edtior.remove("spPriceDnew");
			edtior.remove("spPriceDiscnew");
			edtior.remove("spPriceShipdeenew");
			edtior.remove("spPriceShipfeenew");
			edtior.remove("spPriceDepositnew");
			edtior.commit();
			finish();  
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Sends the "ExitApp" broadcast to any registered receivers, then finishes through the
	// superclass finish.
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

}
