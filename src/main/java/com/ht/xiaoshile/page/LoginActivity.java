/*
 * Runs the sign-in screen: it checks the typed name and password locally, posts them as JSON with
 * Volley and stores the reply's profile fields in the "User" preferences. The login button's
 * handler sends message 0, which shows the loading dialog, then queues the request; a successful
 * reply saves data and sends message 1. That message chooses the next screen from the starting
 * intent's extras. The static dialog is shared by the handler, the reply callback and the 8-second
 * auto-dismiss, so each path dismisses whichever dialog is current. A checkbox toggles password
 * visibility, and two links open registration and password recovery.
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.shop.ShopOrder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private TextView uc_freeregistration;// 免费注册
	private TextView uc_findpassword;// 找回密码
	private EditText uc_loginusername;// 用户名
	private EditText uc_loginpsd;// 密码
	private CheckBox uc_loginswitch;// 显示,隐藏密码
	private CheckBox uc_loginrmb;// 记住密码
	private ImageButton uc_backbtn;// 返回按钮
	private Button uc_loginloginbtn;// 登录按钮
	private String url;
	SharedPreferences sp;
	Boolean First;
	Context con;
	/**
	 * Recorded only when the username field loses focus, so it stays 0 until the user first leaves
	 * that field.
	 */
	private int usernameLength;
	private SharedPreferences.Editor edit;
	private Intent into;
	private Myapplication myapp;
	private Intent intent;

	@Override
	@SuppressLint("WorldReadableFiles")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 继承BaseActivity中OnCreat所有内容
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏 //
														// 无标题栏必须在setContentView之前
		setContentView(R.layout.uc_login);
		AppClose.getInstance().addActivity(this);
		myapp = (Myapplication) getApplication();
		uc_loginloginbtn = (Button) findViewById(R.id.uc_loginloginbtns);
		uc_loginswitch = (CheckBox) findViewById(R.id.uc_loginswitch);
		uc_loginpsd = (EditText) findViewById(R.id.uc_loginpsd);
		uc_loginusername = (EditText) findViewById(R.id.uc_loginusername);
		uc_freeregistration = (TextView) findViewById(R.id.uc_freeregistration);
		uc_findpassword = (TextView) findViewById(R.id.uc_findpassword);
		uc_backbtn = (ImageButton) findViewById(R.id.uc_backbtn);
		uc_loginrmb = (CheckBox) findViewById(R.id.uc_loginrmb);
		con = uc_loginloginbtn.getContext();
		sp = getSharedPreferences("User", MODE_PRIVATE);
		edit = sp.edit();
		// The remember box starts checked when a "pw" entry exists; a successful login stores "1"
		// there when the box is ticked and removes it otherwise.
		if (sp.getString("pw", "") == "") {
			uc_loginrmb.setChecked(false);
		} else {
			uc_loginrmb.setChecked(true);
		}
		uc_backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		uc_freeregistration.setOnClickListener(freeregistrationListener);
		uc_findpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("from", "LoginActivity");
				intent.setClass(LoginActivity.this, FindPsdForSMS.class);
				startActivity(intent);
			}
		});

		init_switch();// 隐藏显示密码
		loginTo();
	}

	@Override
	protected void onDestroy() {
		// Drops view, editor and handler references before the superclass teardown.
		edit = null;

		uc_freeregistration = null;
		uc_findpassword = null;
		uc_loginusername = null;
		uc_loginpsd = null;
		uc_loginpsd = null;
		uc_loginloginbtn = null;
		uc_backbtn = null;
		handler = null;
		System.gc();
		super.onDestroy();
	}

	private View.OnClickListener freeregistrationListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisteredActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Filled from the login reply; the handler's theme route later appends userId to its page
	 * address.
	 */
	String userId = "";
	String userName = "";
	String userRank = "";
	String rank_name = "";
	String goodsnum = "";
	String mobile_phone = "";

	private void loginTo() {
		uc_loginusername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				{
					String username = uc_loginusername.getText().toString();
					// Only the losing-focus event updates the length; gaining focus reads the text
					// but stores nothing.
					if (!hasFocus) {
						usernameLength = username.length();
					}
				}
			}
		});

		uc_loginpsd.addTextChangedListener(new TextWatcher() {
			CharSequence temp; // 当前文本

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			/**
			 * 编辑框的内容发生改变之后的回调方法
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// temp is set in onTextChanged, which runs before this callback, so it is non-null
				// here. Example: recorded name length 3 and an empty password gives the grey
				// background.
				if (usernameLength == 0 || temp.length() == 0) {
					uc_loginloginbtn
							.setBackgroundResource(R.drawable.login_button_grey);
				} else {
					uc_loginloginbtn
							.setBackgroundResource(R.drawable.u_register);
				}
			}
		});
		uc_loginloginbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String username = uc_loginusername.getText().toString();
				final String password = uc_loginpsd.getText().toString();

				// The query fixes identity=0; the name and password travel in the JSON body.
				url = AddressData.URLhead + "index.php?c=user&a=login" + "&identity=0";
				if (username.equals("")) {
					Toast.makeText(LoginActivity.this, "用户名错误，请重新输入", Toast.LENGTH_LONG)
							.show();
				} else if (password.equals("") || password.length() < 6) {
					Toast.makeText(LoginActivity.this, "密码错误，请重新输入", Toast.LENGTH_LONG)
							.show();
				} else {
					// The thread only posts message 0 and enqueues the request; the Volley
					// callbacks are delivered on the main thread.
					new Thread() {

						@Override
						public void run() {

							handler.sendEmptyMessage(0);

							Map<String, String> map = new HashMap<String, String>();
							map.put("username", username);
							map.put("password", password);
							JSONObject object = new JSONObject(map);
							JsonObjectRequest request = new JsonObjectRequest(
									Request.Method.POST, url, object,
									new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(JSONObject arg0) {
											System.out.println(arg0 + ">>>>>");
											try {
												// The server's message is shown whether the login
												// succeeds or fails; the literal 1 equals
												// Toast.LENGTH_LONG.
												Toast.makeText(
														LoginActivity.this,
														arg0.getString("errorMessage"),
														1).show();
												// Only errcode "1" is handled as a failure; any
												// other value is treated as success and the "data"
												// object is read. A missing key throws, the catch
												// logs it, and the dialog is left to the 8-second
												// timer.
												if (arg0.getString("errcode")
														.equals("1")) {
													dialog.dismiss();
												} else {

													userId = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"user_id");
													userRank = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"user_rank");
													rank_name = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"rank_name");
													goodsnum = arg0
															.getJSONObject(
																	"data")
															.getString("num");
													mobile_phone = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"mobile_phone");
													// Cleared here and set to true again only in the
													// remember branch below.
													edit.putBoolean("login",
															false);
													String identity = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"identity");
													edit.putString("identity",
															identity);
													String admin_name = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"admin_name");
													String admin_id = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"admin_id");
													String storeList = arg0
															.getJSONObject(
																	"data")
															.getString(
																	"store_list");
													edit.putString("admin_id",
															admin_id);
													edit.putString("admin_name",
															admin_name);
													// store_id is written only for a real value; an
													// empty or "null" store list keeps whatever was
													// stored before.
													if (storeList
															.equals("")
															|| storeList.equals("null")) {

													} else {
														edit.putString(
																"store_id", storeList);
													}
													edit.putString("user_ph",
															mobile_phone);
													edit.putString("user_grade",
															rank_name);
													edit.putString("goodsnum",
															goodsnum);
													// This first commit saves the profile fields before
													// the remember branch adds its own keys and commits
													// again.
													edit.commit();
													if (uc_loginrmb
															.isChecked()) {// 记住密码
														edit.putString("name",
																username);
														edit.putString("pw",
																"1");// 只记下勾选，不存密码明文
														edit.putString(
																"user_id",
																userId);
														edit.putString(
																"user_Name",
																userName);
														edit.putString(
																"user_rank",
																userRank);
														edit.putBoolean(
																"login", true);
														edit.putBoolean(
																"login2", true);
														edit.commit();
														// Message 1 makes the handler route to the next
														// screen.
														handler.sendEmptyMessage(1);
													} else {// 不记住密码
														edit.putString(
																"user_id",
																userId);
														edit.putString(
																"user_Name",
																userName);
														edit.putString("name",
																username);
														// Without remember, the "pw" marker is removed, so
														// the next launch starts with the box unchecked.
														edit.remove("pw");
														edit.commit();
														handler.sendEmptyMessage(1);
													}

													HomePageActivity.instance
															.onChange();// 修改HomePageActivity中的登录退出状态，并改变页面数据
													if (ShopOrder2.instance != null) {// 在进行登录之后要刷新ShopOrder2页面结算按钮
														ShopOrder2.instance
																.changeData();
													}

												}
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									}, new Response.ErrorListener() {

										// Network errors are ignored here; the loading dialog
										// closes only through the 8-second timer.
										@Override
										public void onErrorResponse(
												VolleyError arg0) {

										}
									});
							request.setTag("getpost");
							Myapplication.getHttpQueues().add(request);
						}
					}.start();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static void dialog(Context con) {
		View view = LayoutInflater.from(con).inflate(R.layout.loading, null);
		dialog = new Dialog(con, R.style.MyLoading);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) con).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = screenW / 3;
		params.height = screenW / 3;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	/**
	 * Static, so the reply callback and the delayed dismiss reach it; each dialog(...) call
	 * replaces the previous instance.
	 */
	public static Dialog dialog;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dialog(LoginActivity.this);
				// Dismisses after 8000 ms whether or not the login has finished, acting on
				// whichever dialog the field holds at that time.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 8000);
			} else if (msg.what == 1) {
				// Routes are checked in the order cartlogin, theme, cartID, then the default, so
				// an intent that carries both cartlogin and cartID opens the goods cart screen.
				into = getIntent();
				String cartId = into.getStringExtra("cartID");
				String cartLogin = into.getStringExtra("cartlogin");
				String theme = into.getStringExtra("theme");
				intent = new Intent();
				if (cartLogin != null) {
					dialog.dismiss();
					intent.putExtra("id", into.getStringExtra("goodsID"));
					intent.setClass(LoginActivity.this,
							ClassificationGoodsCart.class);
					startActivity(intent);
					finish();
				} else if (theme != null) {

					dialog.dismiss();
					intent.putExtra("webIdT",
							AddressData.URLheadInfo + "index.php?m=default&c=topic&id=3&uid="
									+ userId);
					intent.putExtra("titleT", "主题活动");

					intent.setClass(LoginActivity.this, ThemeWeb.class);
					startActivity(intent);
					finish();
				} else if (cartId != null) {
					dialog.dismiss();
					intent.putExtra("cartID", into.getStringExtra("cartID"));
					intent.setClass(LoginActivity.this,
							GiftBag.class);
					startActivity(intent);
					finish();
				} else {
					// On the first login the app-wide flag is cleared and MainActivity starts;
					// later logins select tab 0 and call AppClose.exit() instead.
					First = Myapplication.First;
					if (First){
						Myapplication.First = false;
					dialog.dismiss();
					intent.setClass(LoginActivity.this, MainActivity.class);

					startActivity(intent);
					finish();
					}else{
						dialog.dismiss();
						myapp.getOnlyTabHost().setCurrentTab(0);
						myapp.getRb1().setChecked(true);
						AppClose.getInstance().exit();
					}
				}
			}
		}
	};

	/**
	 * Starts the password hidden and lets the checkbox switch between masked and plain text.
	 */
	private void init_switch() {

		uc_loginpsd
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 默认设定为隐藏密码
		uc_loginswitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uc_loginswitch.isChecked()) {
					uc_loginpsd
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());// 显示密码

				} else {
					uc_loginpsd
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());// 隐藏密码

				}
				// Swapping the transformation method redraws the text; the selection is then set
				// to the text length so the cursor sits after the last character.
				uc_loginpsd.postInvalidate();
				CharSequence charSequence = uc_loginpsd.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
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
