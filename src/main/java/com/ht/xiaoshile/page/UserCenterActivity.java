/*
 * Builds the user-center screen. init reads the "User" SharedPreferences and binds the views,
 * quickButton fills a six-item grid of management shortcuts, and onCreate wires the list rows and
 * the login, register and logout buttons. A userId of "0" (no stored user_id) means logged out,
 * and then every protected entry routes to LoginActivity instead. nameLV fetches the profile with
 * Volley and caches the user name, shop name and permission string, which the grid's click handler
 * later reads through hasPermission and shopname. userCenterChange re-reads the stored id and
 * reruns the visibility switch and the profile fetch.
 */
package com.ht.xiaoshile.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.httpdate.WholeActivity;
import com.ht.xiaoshile.page.Adapter.UserCenterQuickAdapter;
import com.ht.xiaoshile.page.Bean.userBean;
import com.ht.xiaoshile.page.usercenter.AccountsManagement;
import com.ht.xiaoshile.page.usercenter.AddressActivity;
import com.ht.xiaoshile.page.usercenter.CouponsActivity;
import com.ht.xiaoshile.page.usercenter.CustomerserviceActivity;
import com.ht.xiaoshile.page.usercenter.DistributionActivity;
import com.ht.xiaoshile.page.usercenter.PersonalActivity;
import com.ht.xiaoshile.page.usercenter.User_goodManage;
import com.ht.xiaoshile.page.usercenter.User_meterManage;
import com.ht.xiaoshile.page.usercenter.User_libraryManage;
import com.ht.xiaoshile.shop.MyBuyGoods;
import com.ht.xiaoshile.shop.ShopOrder2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 页面
 *
 */
public class UserCenterActivity extends WholeActivity {


	// 用户--------------
	private LinearLayout ucl1, ucl2, lltext1_user, lltext2_user, lltext3_user,
			lltext4_user, lltext5_user;
	// 用户-------------------------------资料部分
	private TextView userInfo, userGrade, userMoney;
	private Button uc_quitlogin;
	private ImageButton loginbtn, registered, registeredbtn;
	private RelativeLayout rltext4_user, rltext5_user, rltext6_user,
			rltext7_user, rltext8_user, rltext9_user, rltext10_user,
			rltext11_user, rltext55_user;
	/**
	 * Assigned in onCreate to the most recently created instance and not reset anywhere in this
	 * class.
	 */
	public static UserCenterActivity Instances = null;

	private SharedPreferences sp;

	/**
	 * Created once in init and shared by the logout listener, init and the nameLV response; edits
	 * persist only when commit is called.
	 */
	private SharedPreferences.Editor edit;

	private Myapplication myapp;

	/**
	 * The default "0" from init means no login, and every login gate in this class compares
	 * against it.
	 */
	String userId = "";

	/**
	 * Filled from the profile response. It stays empty until that arrives, and hasPermission
	 * treats empty as granting every code.
	 */
	private String permission = "";

	/**
	 * supplier_name from the profile response; while it is empty, the order-management shortcut
	 * shows a toast instead of opening.
	 */
	private String shopname = "";

	/**
	 * gridview显示所有会员功能
	 */
	private UserCenterQuickAdapter adapter;
	private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.usercenter_user);

		myapp = (Myapplication) getApplication();
		Instances = this;
		// init must run first, because quickButton and the listener setup below use the views and
		// userId it loads.
		init();
		quickButton();
		// 监听点击列表
		rltext4_user.setOnClickListener(ucListener);
		rltext5_user.setOnClickListener(ucListener);
		rltext6_user.setOnClickListener(ucListener);
		rltext7_user.setOnClickListener(ucListener);
		rltext8_user.setOnClickListener(ucListener);
		rltext9_user.setOnClickListener(ucListener);
		rltext10_user.setOnClickListener(ucListener);
		rltext11_user.setOnClickListener(ucListener);
		userMoney.setOnClickListener(ucListener);

		// 判断是否登录
		if (userId.equals("0")) {
			ucl1.setVisibility(View.VISIBLE);
			ucl2.setVisibility(View.GONE);
		} else {
			ucl1.setVisibility(View.GONE);
			ucl2.setVisibility(View.VISIBLE);
		}

		// Sends a request only when a "name" is stored, so a logged-out user triggers no network
		// call.
		nameLV();

		loginbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		registeredbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The "from" extra tells FindPsdForSMS which flow it serves; the password row in
				// ucListener passes "UserCenterActivity_Login" instead.
				intent.putExtra("from", "findconfirm");
				intent.setClass(UserCenterActivity.this,
						FindPsdForSMS.class);
				startActivity(intent);
			}
		});

		// 注册
		registered.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this,
						RegisteredActivity.class);
				startActivity(intent);
			}
		});

		// 退出
		uc_quitlogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removing user_id makes later reads fall back to "0", so this screen and UserWeb
				// see a logged-out user.
				edit.remove("pw");
				edit.remove("name");
				edit.remove("user_id");
				edit.remove("brand_id");
				edit.remove("user_grade");
				edit.remove("login2");
				edit.remove("login");
				edit.remove("json");
				edit.remove("identity");
				edit.remove("store_id");
				edit.remove("admin_id");
				edit.commit();
				// After the commit, switches the host tab back to the first tab, checks its radio
				// button, hides the tab message view and tells the home and order screens to
				// refresh.
				myapp.getOnlyTabHost().setCurrentTab(0);
				myapp.getRb1().setChecked(true);
				myapp.getTabmsg().setVisibility(View.GONE);
				HomePageActivity.instance.onChange();
				// ShopOrder2.instance is checked for null because that screen may never have been
				// opened.
				if (ShopOrder2.instance != null)
					ShopOrder2.instance.changeData();
			}
		});

	}

	/**
	 * 设置快捷功能按钮
	 * */
	private void quickButton() {
		// The order of the list fixes grid positions 0 to 5, which the click handler tests by
		// number, so reordering here means changing those checks too.
		List<userBean> list = new ArrayList<userBean>();
		userBean bean;

		bean = new userBean();
		bean.image = R.drawable.center_goodsmanage;
		bean.name = "商品管理";
		list.add(bean);

		bean = new userBean();
		bean.image = R.drawable.center_ordermanage;
		bean.name = "订单管理";
		list.add(bean);
		
		bean = new userBean();
		bean.image = R.drawable.center_distributionmanage;
		bean.name = "分销管理";
		list.add(bean);

		bean = new userBean();
		bean.image = R.drawable.center_buymanage;
		bean.name = "采购管理";
		list.add(bean);
		
		bean = new userBean();
		bean.image = R.drawable.center_countmanage;
		bean.name = "统计管理";
		list.add(bean);

		bean = new userBean();
		bean.image = R.drawable.center_kucunimg;
		bean.name = "车库管理";
		list.add(bean);

		adapter = new UserCenterQuickAdapter(UserCenterActivity.this, list);
		if (gridview != null) {
			// Each item gets 74dp of total grid width and a 70dp column. At density 2 with six
			// items, the width is 6×74×2 = 888 px and the column is 140 px.
			int size = list.size();
			int length = 70;

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			int gridviewWidth = (int) (size * 74 * density);
			int itemWidth = (int) (length * density);
			int h = ViewGroup.LayoutParams.WRAP_CONTENT;

			// Both checks run at density 3, so the second overrides the first: the height is 220
			// px there, 160 px at 2 to under 3, and WRAP_CONTENT below 2. Padding is in raw
			// pixels.
			if (density >= 2) {
				h = 160;
				gridview.setPadding(0, 15, 0, 0);
			}
			if (density >= 3) {
				h = 220;
				gridview.setPadding(0, 22, 0, 0);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, h);

			// The explicit total width and column width, rather than the XML values, decide how
			// the six items lay out.
			gridview.setLayoutParams(params); // 重点
			gridview.setColumnWidth(itemWidth); // 重点

			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent = new Intent();

					// SN "no" means a toast has already explained the refusal. tos false means
					// hasPermission or a role check refused. An activity starts only if both gates
					// pass.
					String SN = "";// 判断管理
					boolean tos = true;

					// 未登录则跳转登录
					if (userId.equals("0")) {
						intent.setClass(UserCenterActivity.this,
								LoginActivity.class);
					} else {

						if (position == 0) {
							if (hasPermission("1", "商品管理")) {
								intent.setClass(UserCenterActivity.this, User_goodManage.class);
							}else{
								tos = false;
							}
								
						}

						if (position == 1) {
							// Until nameLV's response sets shopname, this branch always reports
							// that the user is not a supplier.
							if(!shopname.equals("")){
								if (hasPermission("2", "订单管理")) {
									intent.setClass(UserCenterActivity.this, ShopOrder2.class);
								}else{
									tos = false;
								}
							} else {
								Toast.makeText(UserCenterActivity.this, "您还不是入驻商！", Toast.LENGTH_SHORT).show();
								SN = "no";
							}
						}

						if (position == 2) {
							if (hasPermission("3", "分销管理")) {
								System.out.println(sp.getString("identity", "") + ">>>identity>>>");
								System.out.println(sp.getString("admin_id", "") + ">>>admin_id>>>");
								// Distribution needs a non-empty admin_id and an identity other
								// than "1" or "2". An empty identity passes this check.
								if (!sp.getString("identity", "").equals("1")
										&& !sp.getString("admin_id","").equals("")&& !sp.getString("identity", "").equals("2")) {
									intent.setClass(UserCenterActivity.this,DistributionActivity.class);
								}else{
									Toast.makeText(UserCenterActivity.this, "无操作权限", Toast.LENGTH_SHORT).show();
									tos = false;
								}
							}else{
								tos = false;
							}
						}

						if (position == 3) {
							if (hasPermission("4", "采购管理")) {
								intent.setClass(UserCenterActivity.this,
										MyBuyGoods.class);
							}else{
								tos = false;
							}
						}
						if (position == 4) {
							if (hasPermission("5", "统计管理")) {
								intent.setClass(UserCenterActivity.this,
										User_meterManage.class);
							}else{
								tos = false;
							}
						}

						if (position == 5) {
							// Garage management needs a stored store_id before the permission
							// check is even consulted.
							if (!sp.getString("store_id", "").equals("")) {
								if (hasPermission("6", "车库管理"))
									intent.setClass(UserCenterActivity.this,
											User_libraryManage.class);
								else{
									tos = false;
								}
							} else {
								Toast.makeText(UserCenterActivity.this,
										"无权限进入,请联系客服", Toast.LENGTH_SHORT).show();
								SN = "no";
							}
						}
					}

					if (!SN.equals("no")) {
						if(tos){
							startActivity(intent);
						}
					}
				}
			});
		}

	}

	private void init() {
		// The same "User" file is read by UserWeb and written by logout and nameLV.
		sp = getSharedPreferences("User", Context.MODE_PRIVATE);
		edit = sp.edit();
		// A pending "userID" is moved into "user_id" and then deleted. For example, userID "25"
		// becomes user_id "25", and the toast shows once because the key is gone afterwards.
		String userID = sp.getString("userID", "");
		if (!userID.equals("")){
			edit.putString("user_id", userID);
			edit.remove("userID");
			edit.commit();
			Toast.makeText(UserCenterActivity.this, "提示：已取消代购。代下商品只能从分类内下单！", Toast.LENGTH_LONG).show();
		}
		
		userId = sp.getString("user_id", "0");

		ucl1 = (LinearLayout) findViewById(R.id.ucl1);
		ucl2 = (LinearLayout) findViewById(R.id.ucl2);
		userInfo = (TextView) findViewById(R.id.userInfo);// 资料显示
		userGrade = (TextView) findViewById(R.id.userGrade);// 等级显示
		uc_quitlogin = (Button) findViewById(R.id.uc_quitlogin);// 退出按钮
		loginbtn = (ImageButton) findViewById(R.id.loginbtn);
		registered = (ImageButton) findViewById(R.id.registered);
		registeredbtn = (ImageButton) findViewById(R.id.registeredbtn);
		userMoney = (TextView) findViewById(R.id.userMoney);
		
		//我的优惠券、收藏、收货地址、个人信息、修改密码、短信、客服服务、关于我们
		rltext4_user = (RelativeLayout) findViewById(R.id.rltext4_user);
		rltext5_user = (RelativeLayout) findViewById(R.id.rltext5_user);
		rltext6_user = (RelativeLayout) findViewById(R.id.rltext6_user);
		rltext7_user = (RelativeLayout) findViewById(R.id.rltext7_user);
		rltext8_user = (RelativeLayout) findViewById(R.id.rltext8_user);
		rltext9_user = (RelativeLayout) findViewById(R.id.rltext9_user);
		rltext10_user = (RelativeLayout) findViewById(R.id.rltext10_user);
		rltext11_user = (RelativeLayout) findViewById(R.id.rltext11_user);
		gridview = (GridView) findViewById(R.id.uc_quickGridView);
	}


	private OnClickListener ucListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			boolean tos = true;
			// Every row except about-us opens LoginActivity when logged out. tos is never set
			// false here, so each click starts some activity.
			switch (v.getId()) {
			case R.id.userMoney:
				if (userId.equals("0")) {
					// ftype "uc" is passed only for the balance view, which lets LoginActivity
					// tell this entry apart.
					intent.putExtra("ftype", "uc");
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				} else {
					intent.setClass(UserCenterActivity.this, AccountsManagement.class);
				}
				break;
			case R.id.rltext4_user:
				if (userId.equals("0"))
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				else {
					intent.setClass(UserCenterActivity.this, CouponsActivity.class);
				}
				break;
			case R.id.rltext5_user:
				if (userId.equals("0"))
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				else {
					// UserWeb loads the webId extra, so pages built on the server side get the uid
					// as a query parameter.
					intent.putExtra("webId", AddressData.URLhead+"index.php?c=u&a=mycollection&uid="+userId);
					intent.putExtra("title", "我的收藏");
					intent.setClass(UserCenterActivity.this, UserWeb.class);
				}
				break;
			case R.id.rltext6_user:
				if (userId.equals("0"))
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				else {
					intent.setClass(UserCenterActivity.this, AddressActivity.class);
				}
				break;
			case R.id.rltext7_user:
				if (userId.equals("0"))
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				else {
					intent.setClass(UserCenterActivity.this, PersonalActivity.class);
				}
				break;
			case R.id.rltext8_user:
				if (userId.equals("0"))
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				else {
					intent.putExtra("from", "UserCenterActivity_Login");
					
					intent.setClass(UserCenterActivity.this,FindPsdForSMS.class);
				}
				break;
			case R.id.rltext9_user:
				if (userId.equals("0"))
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				else {
					// Same pattern as the favourites row, with a different action in the query.
					intent.putExtra("webId", AddressData.URLhead + "index.php?c=u&a=msg_list&uid=" + userId);
					intent.putExtra("title", "消息中心");
					intent.setClass(UserCenterActivity.this, UserWeb.class);
				}
				break;
			case R.id.rltext10_user:// 客服服务
				if (userId.equals("0")) {
					intent.setClass(UserCenterActivity.this, LoginActivity.class);
				}else{
				
					intent.setClass(UserCenterActivity.this, CustomerserviceActivity.class);
				}
				
				break;
			case R.id.rltext11_user:// 关于我们
				// About-us has no login gate; it is the only row reachable when logged out.
				intent.putExtra("title", "关于我们");
				intent.setClass(UserCenterActivity.this, HomePageActivity_Aboutus.class);
				break;
			default:
				break;
			}
			if(tos)
			startActivity(intent);
		}
	};

	/**
	 * 用户中心刷新
	 */
	public void userCenterChange() {
		// Re-reads user_id because login or logout may have changed it since onCreate.
		userId = sp.getString("user_id", "0");
		// 判断是否登录
		if (userId.equals("0")) {
			ucl1.setVisibility(View.VISIBLE);
			ucl2.setVisibility(View.GONE);
		} else {
			ucl1.setVisibility(View.GONE);
			ucl2.setVisibility(View.VISIBLE);
		}
		nameLV();
	}

	/**
	 * 名字赋值
	 */
	public void nameLV() {
		if (!sp.getString("name", "").equals("")) {
			// Uses the stored user_id with an empty default, not "0". It is reached only when
			// "name" is set.
			String url1 = AddressData.URLhead
					+ "index.php?c=user&a=userinfo&uid="
					+ sp.getString("user_id", "");

			JsonObjectRequest request = new JsonObjectRequest(
					JsonObjectRequest.Method.GET, url1, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								// user_name and supplier_name are saved only when both views
								// exist, but permission is saved regardless. If any key is
								// missing, the JSONException skips the commit, and values already
								// put stay pending in the shared editor.
								if (userInfo != null && userGrade != null) {
									userInfo.setText(jsonObject.getJSONObject(
											"data").getString("user_name"));
									userGrade.setText(jsonObject.getJSONObject(
											"data").getString("rank_name")+ "会员");
									edit.putString(
											"user_name",
											jsonObject.getJSONObject("data")
													.getString("user_name"));
									shopname = jsonObject.getJSONObject("data").getString("supplier_name");
									edit.putString("shopName", shopname);
								}
								permission = "";
								
								permission = jsonObject.getJSONObject("data")
										.getString("permission");
								edit.putString("permission", permission);
								edit.commit();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},

					new Response.ErrorListener() {
						// Errors are ignored, so the previous permission and shopname stay in
						// effect.
						@Override
						public void onErrorResponse(VolleyError volleyError) {

						}
					});

			// The tag lets requests on the shared application queue be cancelled as a group.
			request.setTag("ddaa");
			Myapplication.getHttpQueues().add(request);
		}
	}

	/**
	 * One Toast is reused, so repeated denied taps replace its text instead of queueing new
	 * toasts.
	 */
	private Toast toast;

	/**
	 * @param code
	 *            权限 1 - 6
	 * @param name
	 *            名称
	 * @return true = 有权限
	 */
	private boolean hasPermission(String code, String name) {
		boolean flag = false;
		// This is a substring match: a permission of "1,3" grants codes "1" and "3" and denies
		// "2". An empty string grants all six.
		if (permission.contains(code) || permission.equals("")) {
			flag = true;
		} else {
			String message = name + "无权限操作";
			if (toast == null)
				toast = Toast.makeText(UserCenterActivity.this, message,
						Toast.LENGTH_SHORT);
			else {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
		return flag;
	}

	/**
	 * 退出
	 */
	protected void myExit() {
		// Broadcasts the "ExitApp" action for any registered receivers, then finishes this
		// activity.
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

}
