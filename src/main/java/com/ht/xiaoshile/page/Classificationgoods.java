/*
 * Shows a paged list of goods for one category, fetched from the server with a Volley JSON POST
 * and filtered by brand, city, search keyword and sort order. The category id, brand, keyword and
 * user id live in the "User" shared preferences, and showList reads them back on every request.
 * That means a search, a sort toggle or a pull-to-refresh only has to change the preference or the
 * page/sort/order fields and call showList again. Each response either starts a new list (page 1)
 * or appends to the current one, then hands the list to a single adapter. Scrolling to the end
 * calls onLoad, which moves to the next page until nowpage reaches pagecount. A popup offers two
 * chat buttons, and the back key and back icon clear the brand filter before leaving.
 */
package com.ht.xiaoshile.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.ClassificationGoodsBeanAdapter;
import com.ht.xiaoshile.page.Bean.ClassificationGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classificationgoods extends BaseActivity implements LoadListView.ILoadListener{
	
	/**
	 * Requests start sorted by shop price ascending until the sales or price button is pressed.
	 */
	private String sort="shop_price";
	private String order="ASC";
	private String brand="0";
	boolean descending = false;
	/**
	 * nowpage and pagecount come from the last response's pageinfo; getLoadData compares them to
	 * decide whether more pages exist.
	 */
	private int pagecount;
	private int nowpage;
	private int num2;
	/**
	 * Set true once the last page has been reached and passed to the list via lv.over; a
	 * pull-to-refresh clears it.
	 */
	private boolean over;
	private ImageButton clafButton;
	
	private LoadListView lv;
	
	SharedPreferences prefCityId;
	
	private View view;
	private PopupWindow popupWindow;
	
	private Myapplication myapp;
	private ImageView classficationgoods_back;
	/**
	 * One-based page number sent with each request. A search, a sort change or a refresh resets it
	 * to 1 so the response replaces the list, and getLoadData increments it to fetch the next
	 * page.
	 */
	private int page=1;

	private SharedPreferences.Editor edit;
	private AutoCompleteTextView classificationgoods_Auto;
	private TextView classificationgoods_Button;
	
	private int loadNum;

	private RefreshableView searchSV;
	
	//添加分页
	private int num;


	private SharedPreferences sp;

	private LinearLayout screening;
	private LinearLayout sales;
	private LinearLayout price;

	private Intent in;

	private String id;

	private Intent intent;

	/**
	 * Stays "0" when no CityId has been stored in "UserInfo".
	 */
	String cityID="0";
	JSONArray ja;
	ClassificationGoodsBeanAdapter classificationGoodsBeanAdapter;

	public static  Classificationgoods instance = null;

	/**
	 * Holds the beans from every page loaded since the last page-1 response.
	 */
	List<ClassificationGoodsBean> list;
	private String uid;
	/**
	 * Both buttons build the same chat URI; any other view leaves url empty.
	 */
	public View.OnClickListener qqListener=new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		String url="";
		switch (v.getId()) {

		case R.id.qq_button1:
			url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
			break;
		case R.id.qq_button2:
			url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
			break;
		default:
			break;
		}

		try {

			// ACTION_VIEW on this custom scheme throws ActivityNotFoundException when no installed
			// app handles it, which shows the toast instead. The popup is dismissed in both cases.
			Classificationgoods.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(Classificationgoods.this, "提示：您的手机上没有安装qq!",
					500).show();
		}
		popupWindow.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classificationgoods);
		this.getLayoutInflater().inflate(R.layout.paging, null);
		AppClose.getInstance().addActivity(this);
		myapp = (Myapplication) getApplication();
		instance = this;

		sp = getSharedPreferences("User", Activity.MODE_PRIVATE);
		edit = sp.edit();

		//定位接受城市值
		prefCityId =getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
		cityID=prefCityId.getString("CityId","0");

		//各个控件的ID
		initId();
		// initId must run first because back and Conditions attach listeners to the views it looks
		// up; showList then sends the first request.
		back();
		Conditions();
		showList();

		classificationgoods_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s=classificationgoods_Auto.getText().toString();
				// Empty input is ignored. The keyword is persisted rather than passed directly
				// because showList reads it back from preferences, so later paging and sorting
				// keep it.
				if(!s.equals("")){
					edit.putString("searchName", s);
					edit.commit();
					page=1;
					showList();
				}

			}
		});
		clafButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});

		if(searchSV!=null)
		{
			searchSV.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
				@Override
				public void onRefresh() {
					try {
						// Waits 1.5 s, then clears the end-of-list flag and restarts at page 1.
						// finishRefreshing runs even when the sleep is interrupted.
						Thread.sleep(1500);
						over=false;
						page=1;
						if (lv!=null){
							showList();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					searchSV.finishRefreshing();
				}
			}, 0);
		}

	}
	private void showWindow(View parent) {

		// A fresh layout and popup are built on every click.
		view = LayoutInflater.from(this).inflate(R.layout.qq_popupwindow, null);
		//加载按钮
		TextView popAccount1 = (TextView) view.findViewById(R.id.qq_button1);
		TextView popAccount2 = (TextView) view.findViewById(R.id.qq_button2);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A non-null background together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		view.getMeasuredWidth();
		view.getMeasuredHeight();
		int[] location = new int[2];

		parent.getLocationOnScreen(location);

		// x is fixed at 50 px and y is the anchor's top minus a sixth of it; for an anchor at
		// y=600 the popup appears at y=500.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 50, location[1]-(location[1]/6));


		// Listeners are attached only when a matching chat client is installed. Otherwise the
		// popup still shows, but its buttons do nothing.
		if (isQQClientAvailable(this)) {
			popAccount1.setOnClickListener(qqListener);
			popAccount2.setOnClickListener(qqListener);
		} else {
			Toast.makeText(Classificationgoods.this, "提示：您的手机上没有安装qq!", 500)
					.show();
		}
	}

	/**
	 * Scans every installed package and compares names case-insensitively against two package
	 * names. It returns false when the list is null or nothing matches.
	 */
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
	@Override
	protected void onDestroy() {

		releaseImageViews();
		// Cancelling every request tagged "avcGet" keeps a late response from running its listener
		// after the fields below are cleared.
		Myapplication.getHttpQueues().cancelAll("avcGet");
		classificationGoodsBeanAdapter=null;

		edit=null;
		list=null;
		clafButton=null;
		classficationgoods_back=null;
		lv=null;
		System.gc();
		super.onDestroy();

	}
	/**
	 * Detaches the drawables of the row images currently attached to the list.
	 */
	private void releaseImageViews() {
		if(lv!=null){
			int count = lv.getChildCount();
			releaseRowImages(lv,count);

		}
	}
	private void releaseRowImages(ListView viewGroup, int count) {
		for(int i=0; i<count-1; i++){
			ImageView view = (ImageView)viewGroup.getChildAt(i).findViewById(R.id.classificationgoodsImage);
				releaseImageView(view);

		}
	}

	private void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if(d != null){
			// Clearing the callback stops the drawable from keeping a reference back to its view.
			d.setCallback(null);
		}

	}
	private void initId() {
		lv=(LoadListView) findViewById(R.id.goods_Lv);
		classficationgoods_back=(ImageView) findViewById(R.id.classficationgoods_back);
		screening=(LinearLayout) findViewById(R.id.classificationgoods_screening);
		sales=(LinearLayout) findViewById(R.id.classificationgoods_sales);
		price=(LinearLayout) findViewById(R.id.classificationgoods_price);
		clafButton=(ImageButton) findViewById(R.id.clafButton);
		searchSV=(RefreshableView) findViewById(R.id.couponsRV);
		classificationgoods_Auto=(AutoCompleteTextView) findViewById(R.id.classificationgoods_Auto);
		classificationgoods_Button=(TextView) findViewById(R.id.classificationgoods_Button);
	}

	/**
	 * Always drops the brand filter. With no "sx" flag it also drops classId and just finishes;
	 * with the flag it clears it, switches the app's tab host to tab 0 and closes every activity
	 * registered with AppClose.
	 */
	private void back(){
		classficationgoods_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.remove("brand_id");
				edit.remove("brand_name");
				edit.commit();
				if(sp.getString("sx", "").equals("")){
					edit.remove("classId");
					edit.commit();
					finish();
				}else{
					edit.remove("sx");
					edit.remove("classId");
					edit.commit();
					myapp.getOnlyTabHost().setCurrentTab(0);
					myapp.getRb1().setChecked(true);
					AppClose.getInstance().exit();
				}
			}
		});

	}
	/**
	 * Broadcasts the "ExitApp" action before finishing this activity.
	 */
	protected void myExit2() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = true;
			// Returning true keeps the default back handling from also
			// running.
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键
				// Same cleanup as the back icon in back(), so both exits leave the preferences in
				// the same state.
				edit.remove("brand_id");
				edit.remove("brand_name");
				edit.commit();

				if(sp.getString("sx", "").equals("")){
					edit.remove("classId");
					edit.commit();
					finish();
				}else{
					edit.remove("sx");
					edit.remove("classId");
					edit.commit();
					myapp.getOnlyTabHost().setCurrentTab(0);
					myapp.getRb1().setChecked(true);
					AppClose.getInstance().exit();
				}
			}else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}

	private void Conditions(){
		screening.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//添加一次性Intent传值
				Intent in = new Intent();
				in.putExtra("info", "moreGoods");
				in.setClass(Classificationgoods.this, GoodsScreeningBrand.class);
				startActivity(in);
				finish();

			}
		});
		sales.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sort="sales_volume";
						// descending is shared with the price toggle. Whichever button is pressed, the
						// order alternates DESC, ASC, DESC, so sales then price gives sales DESC,
						// then price ASC.
						if(descending==false){
							order="DESC";
							descending=true;
						}else{
							order="ASC";
							descending=false;
						}
								// Restarting at page 1 makes the response replace the list in the
								// new order.
								page=1;
								showList();
							}

				});
		price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sort="shop_price";
				if(descending==false){
					order="DESC";
					descending=true;
				}else{
					order="ASC";
					descending=false;
				}
				// Restarting at page 1 makes the response replace the list in the new order.
				page=1;
				showList();
				
			}
		});
		
	}
	/**
	 * Builds the request entirely from current fields and preferences. An "id" extra on the
	 * launching intent is saved under "brande_goodsId", so later calls and later launches without
	 * the extra reuse the last category.
	 */
	public void showList(){
		intent=getIntent();
		id=intent.getStringExtra("id");

		if(id!=null){
			edit.putString("brande_goodsId", id);
			edit.commit();
		}
		String categoryId=sp.getString("brande_goodsId","");
		uid=sp.getString("user_id","");
		// Empty string when no brand was chosen, since both exit paths remove brand_id.
		brand=sp.getString("brand_id","");

		final String url = AddressData.URLhead + "index.php?c=category&a=index";

		Map<String, Object> params = new HashMap<String, Object>();
		// The two branches differ only in "keywords": empty, or the stored search text.
		if(sp.getString("searchName", "").equals("")){
			params = new HashMap<String, Object>();
			params.put("uid", uid);
			params.put("identity", "0");
			params.put("id", categoryId);
			params.put("page", page);
			params.put("brand",brand);
			params.put("price_max", "0");
			params.put("price_min", "0");
			params.put("keywords", "");
			params.put("filter_attr", "0");
			params.put("sort", sort);
			params.put("order", order);
			params.put("cityid",cityID);
		}else{
			params = new HashMap<String, Object>();
			params.put("uid", uid);
			params.put("identity", "0");
			params.put("id", categoryId);
			params.put("page", page);
			params.put("brand",brand);
			params.put("price_max", "0");
			params.put("price_min", "0");
			params.put("keywords", sp.getString("searchName", ""));
			params.put("filter_attr", "0");
			params.put("sort", sort);
			params.put("order", order);
			params.put("cityid",cityID);

		}
		// page is an Integer here, so it is serialised as a JSON number while the other values are
		// strings.
		JSONObject object = new JSONObject(params);
		System.out.println("url:"+url);
		System.out.println("post:"+object);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				// Page 1 starts a new list; later pages are appended to it, so row taps index the
				// rows shown.
				if(page==1||list==null){
				list = new ArrayList<ClassificationGoodsBean>();
				}
				try {

					JSONObject object = response.getJSONObject("data");
					// The server signals "no goods" with goodslist set to null, which getString
					// returns as the text "null".
					if(!object.getString("goodslist").equals("null")&&object.getString("goodslist")!=null){

						// pageinfo values arrive as strings and are parsed into the fields
						// getLoadData compares.
						String nowpages=object.getJSONObject("pageinfo").getString("nowpage");
						String pagecounts=object.getJSONObject("pageinfo").getString("pagecount");

						nowpage=Integer.valueOf(nowpages);
						pagecount=Integer.valueOf(pagecounts);
					ja=object.getJSONArray("goodslist");
				num=ja.length();

					for(int i=0;i<num;i++){

						ClassificationGoodsBean goodsbean=new ClassificationGoodsBean();
					goodsbean.goods_id=ja.getJSONObject(i).getString("goods_id");
					goodsbean.goods_thumb=ja.getJSONObject(i).getString("goods_thumb");
						goodsbean.goods_img=ja.getJSONObject(i).getString("goods_img");
						goodsbean.name=ja.getJSONObject(i).getString("name");
						goodsbean.shop_price=ja.getJSONObject(i).getString("shop_price");
						goodsbean.market_price=ja.getJSONObject(i).getString("market_price");
						String promotePrice=ja.getJSONObject(i).getString("promote_price");
						// Empty or zero-valued promotion prices are normalised to "" so every zero
						// form is treated alike.
						if(promotePrice.equals("")||promotePrice.equals("￥0.00元")||promotePrice.equals("￥0元")||promotePrice.equals("0")){
							goodsbean.promote_price="";
						}else{
							goodsbean.promote_price=promotePrice;
						}
						goodsbean.yh=ja.getJSONObject(i).getString("yh");
						goodsbean.volume=ja.getJSONObject(i).getString("volume");
						goodsbean.favourable=ja.getJSONObject(i).getString("favourable");
						goodsbean.packages=ja.getJSONObject(i).getString("packages");
						goodsbean.bonus=ja.getJSONObject(i).getString("bonus");
						goodsbean.sales_count = ja.getJSONObject(i).getString("sales_count");
						goodsbean.suggested_price=ja.getJSONObject(i).getString("suggested_price");
						goodsbean.profit_price=ja.getJSONObject(i).getString("profit_price");
						goodsbean.is_on_price=ja.getJSONObject(i).getString("is_on_price");
						goodsbean.isagency=ja.getJSONObject(i).getString("isagency");
						goodsbean.isverifystatus=ja.getJSONObject(i).getString("isverifystatus");
						goodsbean.isapplyagency=ja.getJSONObject(i).getString("isapplyagency");
						list.add(goodsbean);
				}
				}else{
				Toast.makeText(Classificationgoods.this, "无此内容",Toast.LENGTH_LONG).show();
			}

					// Runs even when goodslist was null, so a page-1 search with no hits leaves an
					// empty list on screen.
					showListView(list);
			}catch (JSONException e) {
			e.printStackTrace();
		}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		request.setTag("avcGet");
		Myapplication.getHttpQueues().add(request);
	}
	
	/**
	 * The first call registers this activity as the load listener, creates the adapter (mode
	 * "search") and installs it. Later calls only pass the current list to onDateChange.
	 */
	private void showListView(List<ClassificationGoodsBean> Omlist) {
		if(classificationGoodsBeanAdapter==null){
			lv.setInterface(this);
		classificationGoodsBeanAdapter = new ClassificationGoodsBeanAdapter(Classificationgoods.this, Omlist,uid,"search",null);
		if(lv!=null) {
			// Clearing the adapter first makes the list drop any rows it still holds before the
			// new adapter is set.
			lv.setAdapter(null);
			lv.setAdapter(classificationGoodsBeanAdapter);

			// The row click listener is installed only here, so it is set once, together with the
			// adapter.
			showListTo();
		}
	}else{
		classificationGoodsBeanAdapter.onDateChange(Omlist,uid);
	}
	}

	/**
	 * For example, with nowpage 2 and pagecount 3, page becomes 3 and a request is sent; once a
	 * response reports nowpage 3, the next call only sets over.
	 */
	private void getLoadData() {
		if (nowpage >= pagecount) {
			over = true;
		} else {
			page++;
			showList();
		}
	}

	/**
	 * 加载完成
	 */
	@Override
	public void onLoad() {
		// The Handler is created on the thread calling onLoad, so the delayed runnable runs there
		// 1.5 s later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 增加數據
				if (list!=null) {
					getLoadData();

					// These calls use the list as it stands now; rows from a page requested by
					// getLoadData arrive later through the response listener.
					lv.over(over);
					showListView(list);
					lv.loadComplete();
					classificationGoodsBeanAdapter.onDateChange(list,uid);


				}
			}
		}, 1500);
	}
	/**
	 * Rows are clicked by position, which matches the index in list because every page is appended
	 * in order.
	 */
	private void showListTo(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				in = new Intent();
				// position is looked up in the list of all pages loaded so far.
				in.putExtra("id", list.get(position).goods_id);
				in.setClass(Classificationgoods.this, ClassificationGoodsCart.class);
				startActivity(in);	
				
			}
		});
	}
}
