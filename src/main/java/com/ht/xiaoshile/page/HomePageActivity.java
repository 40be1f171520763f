/*
 * Runs the app's home tab: it shows a loading dialog, then fetches a slider, two capped goods
 * grids and a capped news list from the server with Volley, each request keyed by the current
 * district id and user id. Network responses arrive on the main thread and write shared fields
 * (the bean lists, mBest, mNew and the adapters), which click listeners read later when they are
 * tapped. Reloads go through mHandler: message 1 refetches goods and news, and message 2 also
 * rebuilds the slider and stops the pull-to-refresh spinner. A wheel popup picks province, city
 * and district, saves the choice to the "UserInfo" preferences and triggers a reload. onResume
 * rebuilds the whole screen when the stored user id no longer matches userId.
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.DistrictData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.httpdate.UpdateManager;
import com.ht.xiaoshile.page.Adapter.ConsultingAdapter;
import com.ht.xiaoshile.page.Adapter.GoodsPreferentialAdapter;
import com.ht.xiaoshile.page.Adapter.HpCateGoodsAdapter;
import com.ht.xiaoshile.page.Bean.ConsultingBean;
import com.ht.xiaoshile.page.Bean.GoodsPreferentialBean;
import com.ht.xiaoshile.page.collarTask.CollarTaskIndexActivity;
import com.ht.xiaoshile.page.listVo.ConsultingUrlListVo;
import com.ht.xiaoshile.page.slideshow.Advertisements;
import com.ht.xiaoshile.page.slideshow.BitmapLruCache;
import com.ht.xiaoshile.page.slideshow.RequestManager;
import com.ht.xiaoshile.page.usercenter.Distribution;
import com.ht.xiaoshile.page.usercenter.DistributionActivity;
import com.ht.xiaoshile.wheel.widget.OnWheelChangedListener;
import com.ht.xiaoshile.wheel.widget.WheelView;
import com.ht.xiaoshile.wheel.widget.adapters.ArrayWheelAdapter;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "NewApi"})
public class HomePageActivity extends CityBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	// Slider entries, each an object with "head_img" and "ID", rebuilt by every getImgUrl response
	// and handed to Advertisements.initView.
	JSONArray advertiseArray;
	private LayoutInflater inflater;// 获取LayoutIflater对象
	// URL prefixes that end in "cityid=", so each request appends cityID, then "&uid=" and the
	// user id.
	private String ImgUrl = AddressData.URLhead + "index.php?c=index&a=slider&cityid=";
	private String preferentialUrl = AddressData.URLhead + "index.php?c=index&a=getgoods&t=best&cityid=";
	private String productUrl = AddressData.URLhead + "index.php?c=index&a=getgoods&t=new&cityid=";
	private String cateUrl = AddressData.URLhead + "index.php?c=index&a=goodslist&cityid=";// 分类显示产品首页接口
	private String Url = AddressData.URLhead + "index.php?c=index&a=getgoods&id=";

	// 通用标题
	private ImageButton title_search;
	private ImageButton title_search2;

	// 导航按钮
	private ImageButton bt1;
	private ImageButton bt2;
	private ImageButton bt3;
	private ImageButton bt4;

	private ListView textInformations;

	private VpSwipeRefreshLayout srl;
	private ObservableScrollView homeScrollView;
	private ImageView homeImg1;
	private ImageView homeImg2;

	private TextView hpTim1;
	private TextView hpTim2;

	private GridView gridview01;
	private GridView gridview02;
	private LinearLayout llAdvertiseBoard;

	// Raw JSON text of the last non-"null" "new" and "best" arrays from CateGoods. The "more"
	// links pass it on as "tyurl", so it stays null until a response has filled it.
	private String mNew;
	private String mBest;
	private Dialog dialog;
	private View view;
	// 活动图片布局
	private Advertisements advertisements;
	// News rows in display order. A row's position in textInformations is its index here, which
	// the item click listener relies on.
	private List<ConsultingBean> consultingBean;

	private TextView hpTiminfo;
	ConsultingAdapter consultingAdapter;

	private LinearLayout titiletextView1;
	private LinearLayout hpil1;
	private LinearLayout hpil2;
	private LinearLayout hpil3;
	private LinearLayout hpil4;
	private LinearLayout hpil5;
	private LinearLayout hpil6;

	// Goods for the "best" grid (gridview01) and the "new" grid (gridview02), replaced by fresh
	// lists on each CateGoods response.
	List<GoodsPreferentialBean> goodsPreferentialBean;
	List<GoodsPreferentialBean> goodsProductBean;

	private Intent in;

	private RelativeLayout hpTitletext1RL;
	private RelativeLayout hpTitletext2RL;

	// The "User" preferences, which hold user_id, identity and admin_id. edit writes the "login2"
	// and "sxx" flags to it.
	SharedPreferences sp;

	Editor edit;

	// Set to the running activity in onCreate.
	public static HomePageActivity instance = null;
	GoodsPreferentialAdapter goodsPreferentialAdapter;
	GoodsPreferentialAdapter goodsProductAdapter;

	HpCateGoodsAdapter hpCateGoodsAdapter;
	private Myapplication myapp;

	ConsultingUrlListVo consultingUrlList;
	List<Map<String, Object>> listId;
	RelativeLayout test_pop_layout;
	int height;
	int width;

	// Read from "user_id" with the default "0", so "0" here means no user is stored. The message
	// button on title_search2 sends the user to login in that case.
	String userId = "";
	String besturl = "";
	String newurl = "";

	
	// Runs on the main thread, so the Volley requests and view changes that the pool-thread
	// runnables ask for happen on the UI thread.
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refetches the goods grids and the news list with the current cityID and userId.
			case 1:
				CateGoods();
				ConsultingUrl();
				break;
			// Pull-to-refresh. The old slider is closed and its view removed first, because
			// getImgUrl adds a new board view instead of replacing one. userId is then reread,
			// every section is fetched again, and the spinner is stopped.
			case 2:
				advertisements.close();
				llAdvertiseBoard.removeAllViews();
				userId = sp.getString("user_id", "0");
				getImgUrl();
				CateGoods();
				ConsultingUrl();
				srl.setRefreshing(false);
				break;
			default:
				break;
			}

			super.handleMessage(msg);

		}
	};

	
	
	/**
	 * 选择省市区的4个控件，
	 * 第一个选择省
	 * 第二个选择市
	 * 第三个选择区
	 * 第四个控制确定
	 * */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button btn_confirm;
	
	
	// Last confirmed district name, read from "locationCity". When it is empty, init_view opens
	// the picker automatically.
	String locDistrict = "";
	private TextView titlecity;
	private View anchorView;
	private PopupWindow popupWindow;
	
	// The "UserInfo" preferences, which hold the picked address, CityId, locationCity and
	// locationCitys. cityEditor writes to them.
	SharedPreferences prefCityId;
	Editor cityEditor;
	// Holds this default only until init_view runs. There it is overwritten from "CityId" with the
	// default "", so with nothing saved the requests carry an empty cityid until a district is
	// confirmed.
	String cityID = "1255";

	// Opens the district picker. init_view posts it with a delay when no usable saved district
	// exists.
	private Runnable mRunnable = new Runnable(){
		@Override
		public void run() {
			showWindow();
		}
	};
	
	
	MyThreadPool myThreadPool;
	// Posts message 1 from a pool thread, so the goods and news requests are started back on the
	// main thread.
	Runnable nRunnable;
	
	// Setup order matters: the loading dialog is built before it is shown, and init_view runs
	// before Advertisements is built and before getImgUrl. That way edit, cityID and userId are
	// already read from preferences when they are passed in or used in URLs.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage); // 首页
		AppClose.getInstance().addActivity(HomePageActivity.this);
		myapp = (Myapplication) getApplication();
		dialogs();
		dialog.show();
		instance = this;
		upgrade();
		umeng();
		init_view();
		RequestManager.init(this);
		inflater = LayoutInflater.from(this);
		advertisements = new Advertisements(HomePageActivity.this, true,
				inflater, 5000,edit);
		getImgUrl();
		
		
		myThreadPool = new MyThreadPool();
		nRunnable = new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what= 1;
				mHandler.sendMessage(msg);
			}
		};
		// Message 1 arrives after this, so the goods and news requests are queued after the slider
		// request issued just above.
		MyThreadPool.submit(nRunnable);
		
		moreMethod();

		homeImg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Clears "login2" before branching. An empty stored user_id leads to the login
                // screen, and any other value opens the task index.
                edit.putBoolean("login2", false);
                edit.commit();
                if (sp.getString("user_id", "").equals("")) {
                    intent.setClass(HomePageActivity.this, LoginActivity.class);
                } else {
                    // 开启带拍任务
                    intent.setClass(HomePageActivity.this,
                            CollarTaskIndexActivity.class);
                }
                startActivity(intent);
            }
        });
        //分销
		homeImg2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("distitle", "hpImg2");
				in.setClass(HomePageActivity.this, Distribution.class);
				startActivity(in);
			}
		});
		//搜索
		title_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the app's tab host to its second tab and checks the matching radio
				// button, the same path the hpil category buttons take.
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
			}
		});
		title_search2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId.equals("0")) {
					Intent inte = new Intent();
					inte.setClass(HomePageActivity.this, LoginActivity.class);
					startActivity(inte);
				} else {
					Intent inte = new Intent();
					String msgListUrl = AddressData.URLhead + "index.php?c=u&a=msg_list&uid=" + userId;
					inte.putExtra("webId", msgListUrl);
					inte.putExtra("title", "消息中心");
					inte.setClass(HomePageActivity.this, UserWeb.class);
					startActivity(inte);
				}

			}
		});
		hpTiminfo.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(HomePageActivity.this, UserWeb.class);
				startActivity(in);

			}
		});
		textInformations
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long itemId) {
						Intent in = new Intent();
						// Reads the list field at click time, so it uses the rows from the latest
						// news response.
						String id = consultingBean.get(position).id;
						in.putExtra("urlId", id);
						in.setClass(HomePageActivity.this, ConsultingTo.class);
						startActivity(in);
					}
				});
      //底部导航栏
		bt1.setOnClickListener(this.btnListener);
		bt2.setOnClickListener(this.btnListener);
		bt3.setOnClickListener(this.btnListener);
		bt4.setOnClickListener(this.btnListener);
		hpil1.setOnClickListener(this.btnListener);
		hpil2.setOnClickListener(this.btnListener);
		hpil3.setOnClickListener(this.btnListener);
		hpil4.setOnClickListener(this.btnListener);
		hpil5.setOnClickListener(this.btnListener);
		hpil6.setOnClickListener(this.btnListener);
        //选择市，区县
		titiletextView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow();
			}
		});

	}//初始化结束

	// The first resume after onCreate finds userId already equal to the stored value, because
	// init_view read it from the same preferences, so no rebuild happens. A later resume after the
	// stored user changes cancels the pending slider and goods requests by tag, releases the
	// slider and bitmap cache, empties the goods lists and rebuilds the screen for the new user.
	@Override
	protected void onResume() {

		super.onResume();
		sp = getSharedPreferences("User", MODE_PRIVATE);
		
		
		String uu = sp.getString("user_id", "0");
		if (!userId.equals(uu)) {
			userId = uu;
			
			Myapplication.getHttpQueues().cancelAll("GetImgUrl");
			Myapplication.getHttpQueues().cancelAll("hpCateGoods");
			advertisements.close();
			BitmapLruCache.close();
			// The catch blocks absorb the case where CateGoods has not answered yet and the goods
			// lists are still null.
			try {
				for(int i = 0; i < goodsPreferentialBean.size(); i ++){
					goodsPreferentialBean.remove(i);			
				}
				for(int i = 0; i < goodsProductBean.size(); i ++){
					goodsProductBean.remove(i);
				}
				advertiseArray = null;
				goodsPreferentialBean.clear();
				goodsProductBean.clear();
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (NoSuchMethodError e) {
			}catch (IndexOutOfBoundsException e1) {
			}
			
			// Re-inflating the layout replaces every view, so init_view must run again and every
			// listener must be re-attached below, and the adapters of the old grids and news list
			// are dropped so the responses bind new ones to the new views.
			setContentView(R.layout.homepage); 
			// Nulled so that the next CateGoods and ConsultingUrl responses build new adapters for
			// the newly inflated grids and list.
			goodsPreferentialAdapter = null;
			goodsProductAdapter = null;
			consultingAdapter = null;
			
			dialogs();
			dialog.show();
			umeng();
			init_view();
			RequestManager.init(this);
			inflater = LayoutInflater.from(this);
			advertisements = new Advertisements(HomePageActivity.this, true,
					inflater, 5000,edit);
			getImgUrl();
			
			
			myThreadPool = new MyThreadPool();
			nRunnable = new Runnable() {
				
				@Override
				public void run() {
					Message msg = new Message();
					msg.what= 1;
					mHandler.sendMessage(msg);
				}
			};
			MyThreadPool.submit(nRunnable);
			
			moreMethod();

			homeImg1.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		                Intent intent = new Intent();
		                edit.putBoolean("login2", false);
		                edit.commit();
		                if (sp.getString("user_id", "").equals("")) {
		                    intent.setClass(HomePageActivity.this, LoginActivity.class);
		                } else {
		                    // 开启带拍任务
		                    intent.setClass(HomePageActivity.this,
		                            CollarTaskIndexActivity.class);
		                }
		                startActivity(intent);
		            }
		        });

			homeImg2.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.putExtra("distitle", "hpImg2");
					in.setClass(HomePageActivity.this, Distribution.class);
					startActivity(in);
				}
			});
			
			title_search2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userId.equals("0")) {
						Intent inte = new Intent();
						inte.setClass(HomePageActivity.this, LoginActivity.class);
						startActivity(inte);
					} else {
						Intent inte = new Intent();
						String msgListUrl = AddressData.URLhead + "index.php?c=u&a=msg_list&uid=" + userId;
						inte.putExtra("webId", msgListUrl);
						inte.putExtra("title", "消息中心");
						inte.setClass(HomePageActivity.this, UserWeb.class);
						startActivity(inte);
					}
				}
			});
			
			title_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myapp.getOnlyTabHost().setCurrentTab(1);
					myapp.getRb2().setChecked(true);
				}
			});
			hpTiminfo.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(HomePageActivity.this, UserWeb.class);
					startActivity(in);
				}
			});
			textInformations
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long itemId) {
							Intent in = new Intent();
							String id = consultingBean.get(position).id;
							in.putExtra("urlId", id);
							in.setClass(HomePageActivity.this, ConsultingTo.class);
							startActivity(in);
						}
					});

			bt1.setOnClickListener(this.btnListener);
			bt2.setOnClickListener(this.btnListener);
			bt3.setOnClickListener(this.btnListener);
			bt4.setOnClickListener(this.btnListener);
			hpil1.setOnClickListener(this.btnListener);
			hpil2.setOnClickListener(this.btnListener);
			hpil3.setOnClickListener(this.btnListener);
			hpil4.setOnClickListener(this.btnListener);
			hpil5.setOnClickListener(this.btnListener);
			hpil6.setOnClickListener(this.btnListener);
			
			titiletextView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWindow();
				}
			});
		}
	}

//弹窗
	private void dialogs() {
		// Builds the non-cancelable loading dialog as a square one third of the screen width. A
		// 1080-pixel-wide screen, for example, gives a 360 by 360 dialog. Every CateGoods response
		// or error dismisses it.
		View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
		dialog = new Dialog(this, R.style.MyLoading);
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

	private void umeng() {
		// Lets the update agent check for updates on any network, not only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);

	}
   //更多
	private void moreMethod() {
		// Both "more" headers share one listener, which tells them apart by view id.
		hpTim1.setOnClickListener(listener);
		hpTim2.setOnClickListener(listener);
	}
 //监听
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The extras carry a section type, a Chinese section title, the raw JSON of that
			// section from the last CateGoods response and the user id.
			besturl = preferentialUrl + cityID + "&uid=" + userId + "&identity=0";
			newurl = productUrl + cityID + "&uid=" + userId + "&identity=0";
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.hpTim1:
				intent.putExtra("type", "best");
				intent.putExtra("typet", "特惠商品");
				intent.putExtra("tyurl", mBest);
				intent.putExtra("tyuid", userId);
				intent.setClass(HomePageActivity.this, HpMoreActivity.class);
				startActivity(intent);
				break;
			case R.id.hpTim2:
				intent.putExtra("type", "new");
				intent.putExtra("typet", "新品推荐");
				intent.putExtra("tyurl", mNew);
				intent.putExtra("tyuid", userId);
				intent.setClass(HomePageActivity.this, HpMoreActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	};
    //更新
	private void upgrade() {
		// Asks the server for data.show and passes that value to UpdateManager, which decides what
		// to do with it. A malformed reply is only logged, and network errors are ignored.
		String upgradeUrl = AddressData.URLhead
				+ "index.php?c=index&a=android_shenhe";
		JsonObjectRequest upgrade = new JsonObjectRequest(Method.GET,
				upgradeUrl, null, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						try {
							String upgradeTag = result.getJSONObject("data")
									.getString("show");

							UpdateManager manager = new UpdateManager(
									HomePageActivity.this, upgradeTag);
							manager.checkUpdate();

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		upgrade.setTag("upgrade");
		Myapplication.getHttpQueues().add(upgrade);

	}
    //消息
	private void ConsultingUrl() {

		// Fetches the news list for the current district and user, keeping at most eight items. A
		// reply with twelve items, for example, shows eight.
		String url = AddressData.URLhead + "index.php?c=index&a=newslist&cityid="
				+ cityID + "&uid=" + userId + "&identity=" + "0";
		System.out.println("新闻列表" + url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						consultingBean = new ArrayList<ConsultingBean>();
						try {
	                         
							
							// When "data" is not an array, this call throws, the catch below
							// swallows it, and the empty list made above is bound instead.
							JSONArray object = result.getJSONArray("data");
							int catnum = object.length();
							if (catnum > 8) {
								catnum = 8;
							}
                               
							
								if (!result.getString("data").equals("null")) {
									for (int i = 0; i < catnum; i++) {
										ConsultingBean bean = new ConsultingBean();

										bean.id = object.getJSONObject(i)
												.getString("id");
										bean.title = object.getJSONObject(i)
												.getString("title");

										consultingBean.add(bean);

									}
								}
							
						} catch (Exception e) {
							
                               
						}
                       
						// Binding happens after the catch, so a failed parse still replaces the
						// previous news rows with an empty list.
						if (textInformations != null) {
							// The adapter is created once per layout. Later responses go through
							// onChage, so the ListView keeps the same adapter.
							if (consultingAdapter == null) {
								consultingAdapter = new ConsultingAdapter(
										HomePageActivity.this, consultingBean);
								textInformations.setAdapter(null);
								textInformations.setAdapter(consultingAdapter);
							} else {
								consultingAdapter.onChage(consultingBean);
							}
						}
						

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		request.setTag("consultingAdapterss");
		Myapplication.getHttpQueues().add(request);
	}

	@Override
	protected void onDestroy() {
		// Drops view references and the handler, then releases the slider and the shared bitmap
		// cache before the activity goes away.
		gridview01 = null;
		gridview02 = null;
		bt1 = null;
		bt2 = null;
		bt3 = null;
		bt4 = null;
		advertiseArray = null;
		
		mHandler = null;
		BitmapLruCache.close();
		advertisements.close();
		advertisements = null;
		super.onDestroy();
	}

	// Fetches slider ads for the current district. Each "ad_img" and "ad_id" pair becomes an
	// object with "head_img" and "ID", and the resulting view is appended to llAdvertiseBoard.
	// Callers that reload must clear the board first.
	private void getImgUrl() {
		String url = ImgUrl+cityID+"&uid="+userId + "&identity=" + "0";
		System.out.println("轮播url:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET,
				url , null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						advertiseArray = new JSONArray();
						try {
								if (!result.getString("data").equals("null")) {
									JSONArray jaArray=result.getJSONArray("data");
									for(int i=0;i<jaArray.length();i++){
										JSONObject head_img=new JSONObject();
										head_img.put("head_img",jaArray.getJSONObject(i).getString("ad_img"));
										head_img.put("ID",jaArray.getJSONObject(i).getString("ad_id"));
										advertiseArray.put(head_img);
									}
									if(advertisements!=null&&llAdvertiseBoard!=null){
																				
										llAdvertiseBoard.addView(advertisements.initView(advertiseArray));
									}
								}else{
									// The server sends the string "null" in "data" when no slider
									// is set or its period has ended, and the user is told so.
									Toast.makeText(HomePageActivity.this, "轮播图活动时间到期或未设置",Toast.LENGTH_LONG).show();
								}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		request.setTag("GetImgUrl");
		Myapplication.getHttpQueues().add(request);

	}

//////////////////////////////////////////////////省市区 复杂的代码 （开始）

   //弹窗显示
	private void showWindow() {
		// 找到布局文件
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Builds the province, city and district wheels from the citylist layout inside a popup
		// the size of the display, anchored at the centre of this page's window. The wheels share
		// one change listener, and setUpData fills them with their first entries.
		view = layoutInflater.inflate(R.layout.citylist, null);

		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		popupWindow = new PopupWindow(view, wm.getDefaultDisplay().getWidth(),
				wm.getDefaultDisplay().getHeight());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the focusable popup can react to outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景

		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

		mViewProvince.addChangingListener(onWheelChangedListener);

		mViewCity.addChangingListener(onWheelChangedListener);

		mViewDistrict.addChangingListener(onWheelChangedListener);

		setUpData();

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm is refused until a real district is picked: the district id must not be "0"
				// and the district must not be the 请选择 placeholder.
				if (mCurrentDistrictId.equals("0")
						|| mCurrentDistrictName.equals("请选择")) {
					Toast.makeText(HomePageActivity.this,
							"提示：请选择详细地理位置！", 800).show();
				} else {
					popupWindow.dismiss();
					// Saves the picked address as "province-city-district", for example "A-B-C",
					// along with the district id and the district and city names. It then clears
					// and reloads the slider, reloads goods and news through message 1, and
					// scrolls back to the top.
					String address = mCurrentProviceName
							+ "-"
							+ mCurrentCityName
							+ "-"
							+ mCurrentDistrictName;
					cityEditor.putString(
							"homepage_taskApply_manual_address",
							address);
					titlecity.setText(mCurrentDistrictName);
					cityID = mCurrentDistrictId;
					cityEditor.remove("CityId");
					cityEditor.putString("CityId", cityID);
					cityEditor.putString("locationCity", mCurrentDistrictName);
					cityEditor.putString("locationCitys", mCurrentCityName);
					cityEditor.commit();
					llAdvertiseBoard.removeAllViews();
					getImgUrl();
					MyThreadPool.submit(new Runnable() {					
						@Override
						public void run() {
							Message msg = new Message();
							msg.what= 1;
							mHandler.sendMessage(msg);
						}
					});
					homeScrollView.smoothScrollTo(0, 0);
				}
			}
		});

	}
	
	//初始化（省 市 区 ）
	private void setUpData() {
		// Loads the province names into the first wheel, shows seven rows on each wheel, then
		// cascades into the city and district wheels.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}
	
	//更新区
	private void updateAreas() {
		// Takes the city name from the current province's city array at the city wheel's index,
		// then loads that city's districts. A city with no district entry gets a single empty row,
		// so the wheel always has an adapter. The district wheel is reset to its first row.
		int cCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[cCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
	}

	//更新市
	private void updateCities() {
		// Takes the province name from the province wheel's index, loads its cities or a single
		// empty row, resets the city wheel to row 0 and then refreshes the districts. Any province
		// change therefore also resets the district wheel.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	// 接口回调 当切换（省，市，区）时
	OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel that fired decides how deep the refresh goes: a province change rebuilds
			// cities and districts, and a city change rebuilds only districts.
			if (wheel == mViewProvince) {
				updateCities();

			} else if (wheel == mViewCity) {

				updateAreas();

			} else if (wheel == mViewDistrict) {

				// The district name and id come from maps keyed by the current city, which
				// updateAreas keeps up to date.
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
				Map<String, String> map = mDistrictIdsMap.get(mCurrentCityName);
				mCurrentDistrictId = map.get(mCurrentDistrictName);

			}
		}
	};
	
	String[][] city = DistrictData.District;
	
	// Handles the four bottom buttons and the six category tiles. Here a missing "user_id" is read
	// as "", so an empty value means the user is sent to login.
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent();
			
			switch (v.getId()) {
			case R.id.bt1:
				in.setClass(HomePageActivity.this, ShopStreetActivity.class);
				startActivity(in);
				break;
			case R.id.bt2:

    		   if(sp.getString("user_id", "").equals("")){
    			   in.setClass(HomePageActivity.this, LoginActivity.class);
    			   startActivity(in);
    		   }else{
    			   in.setClass(HomePageActivity.this,UsedByGoods.class); //二手商品
    			   startActivity(in);
    		   }
				
				
				break;
			case R.id.bt3:

				// Needs a stored user, then refuses with a toast when "identity" is "1" or
				// "admin_id" is empty. Only the remaining users reach DistributionActivity.
				edit.putBoolean("login2", false);
				edit.commit();
				if (sp.getString("user_id", "").equals("")) {
					in.setClass(HomePageActivity.this, LoginActivity.class);
					startActivity(in);
				}else{
					if(sp.getString("identity", "").equals("1")||sp.getString("admin_id", "").equals("")){
						Toast.makeText(HomePageActivity.this, "无操作权限", Toast.LENGTH_LONG).show();
					}else{
						in.setClass(HomePageActivity.this, DistributionActivity.class);
						startActivity(in);
					}
				}
				break;
			case R.id.bt4: 
				if (sp.getString("user_id", "").equals("")) {
					in.setClass(HomePageActivity.this, LoginActivity.class);
				} else {
					// 开启带拍任务
					in.setClass(HomePageActivity.this,
							CollarTaskIndexActivity.class);
				}
				startActivity(in);
				break;

	// 跳转到分类的分类信息
			case R.id.hpil1:
				// Category tiles only push their fixed category id into ClassificationActivity
				// when that screen already exists. In every case they switch to the second tab.
				if(ClassificationActivity.Instance != null){
					ClassificationActivity.Instance.changeData("684");
					Classificationcontent.Instance.changeD=false;
				}
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
				break;
			case R.id.hpil2:
				if(ClassificationActivity.Instance != null){
					ClassificationActivity.Instance.changeData("62");
					Classificationcontent.Instance.changeD=false;
				}
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
				break;
			case R.id.hpil3:
				if(ClassificationActivity.Instance != null){
					ClassificationActivity.Instance.changeData("2");
					Classificationcontent.Instance.changeD=false;
				}
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
				break;
			case R.id.hpil4:
				if(ClassificationActivity.Instance != null){
					ClassificationActivity.Instance.changeData("705");
					Classificationcontent.Instance.changeD=false;
				}
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
				break;
			case R.id.hpil5:
				if(ClassificationActivity.Instance != null){
					ClassificationActivity.Instance.changeData("136");
					Classificationcontent.Instance.changeD=false;
				}
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
				break;
			case R.id.hpil6:
				if(ClassificationActivity.Instance != null){
					ClassificationActivity.Instance.changeData("16");
					Classificationcontent.Instance.changeD=false;
				}
				myapp.getOnlyTabHost().setCurrentTab(1);
				myapp.getRb2().setChecked(true);
				break;
			default:
				break;
			}

		}
	};

	// 执行更新
	public void onChange() {
		// Lets other code reload the goods and news after the stored user changes, without
		// rebuilding the layout as onResume does.
		userId = sp.getString("user_id", "0");
		mHandler.sendEmptyMessage(1);
	}
	
	

	// 初始化所有组件
	private void init_view() {
		// 初始化省份
		initProvinceDatas();
		// initProvinceDatas runs first because the saved-city lookup below reads mDistrictIdsMap.
		// After the views are found, the refresh spinner is set up and the stored user id and
		// district id are read into userId and cityID.
		srl = (VpSwipeRefreshLayout) findViewById(R.id.homeSRL);
		homeScrollView = (ObservableScrollView) findViewById(R.id.homeScrollView);
		titlecity = (TextView) findViewById(R.id.titiletextView2);
		titiletextView1 = (LinearLayout) findViewById(R.id.titiletextView1);
		hpil1 = (LinearLayout) findViewById(R.id.hpil1);
		hpil2 = (LinearLayout) findViewById(R.id.hpil2);
		hpil3 = (LinearLayout) findViewById(R.id.hpil3);
		hpil4 = (LinearLayout) findViewById(R.id.hpil4);
		hpil5 = (LinearLayout) findViewById(R.id.hpil5);
		hpil6 = (LinearLayout) findViewById(R.id.hpil6);
		title_search = (ImageButton) findViewById(R.id.title_search);
		title_search2 = (ImageButton) findViewById(R.id.title_search2);
		
		bt1 = (ImageButton) findViewById(R.id.bt1);
		bt2 = (ImageButton) findViewById(R.id.bt2);
		bt3 = (ImageButton) findViewById(R.id.bt3);
		bt4 = (ImageButton) findViewById(R.id.bt4);
		textInformations = (ListView) findViewById(R.id.textInformation);
		hpTiminfo = (TextView) findViewById(R.id.hpTiminfo);
		hpTitletext1RL = (RelativeLayout) findViewById(R.id.hpTitletext1RL);
		hpTitletext2RL = (RelativeLayout) findViewById(R.id.hpTitletext2RL);
		gridview01 = (GridView) findViewById(R.id.GridView01);
		gridview02 = (GridView) findViewById(R.id.GridView02);
		llAdvertiseBoard = (LinearLayout) findViewById(R.id.llAdvertiseBoard);
		homeImg1 = (ImageView) findViewById(R.id.homeImg1);
		homeImg2 = (ImageView) findViewById(R.id.homeImg2);
		hpTim1 = (TextView) findViewById(R.id.hpTim1);
		hpTim2 = (TextView) findViewById(R.id.hpTim2);
		srl.setOnRefreshListener(this);
		srl.setProgressBackgroundColorSchemeResource(R.color.group_true);
		srl.setColorSchemeResources(R.color.blue, R.color.groupt,
				R.color.groupt, R.color.groupt);
		// The refresh indicator is pulled down to 200 pixels while it spins.
		srl.setProgressViewEndTarget(true, 200);
		homeScrollView.smoothScrollTo(0, 0);
		
		// This page's own window view. It is used only as the anchor that showWindow passes to
		// showAtLocation, whose popup takes its window token.
		anchorView = getWindow().getDecorView();
		
		
		// 把城市id存到配置文件中
		prefCityId = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		sp = getSharedPreferences("User", MODE_PRIVATE);
		cityEditor = prefCityId.edit();
		edit = sp.edit();

		locDistrict = prefCityId.getString("locationCity", "");
		String locCity = prefCityId.getString("locationCitys", "");
		if(locDistrict.equals("")){
			// Nothing saved yet, so the picker opens after 500 ms.
			mHandler.postDelayed(mRunnable, 500);
		}
		userId = sp.getString("user_id", "0");
		cityID = prefCityId.getString("CityId", "");
		
		
		// 按已保存的城市名查找城市id，找不到时需手动选择城市
		if(!locCity.equals("")&&!locDistrict.equals("")){
			if (locCity.contains("市")) {
				// This drops the last character whenever the name contains 市 anywhere, so "杭州市"
				// becomes "杭州" to match the keys of mDistrictIdsMap.
				locCity = locCity.substring(0, locCity.length() - 1);
			}
			// Unknown city, or a district missing from that city's map, opens the picker after 10
			// ms. A match saves the district id as "CityId".
			Map<String, String> map = mDistrictIdsMap.get(locCity);
			if (map != null) {
				cityID = map.get(locDistrict);
				if (cityID == null) {
					mHandler.postDelayed(mRunnable, 10);
				} else {
					cityEditor.putString("CityId", cityID);
					cityEditor.commit();
				}
			} else {
				mHandler.postDelayed(mRunnable, 10);
			}
		}
		try {
			// Stops the location client held by MainActivityLoading. When that instance is null,
			// the NullPointerException is caught and logged.
			if (MainActivityLoading.instance.mLocationClient != null) {
			MainActivityLoading.instance.mLocationClient.stop();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		AppClose.getInstance().exit();
		// The header shows the saved district name, or nothing when none is saved.
		titlecity.setText(locDistrict);
	}
	/////////////////////////////////////////////////省市区（结束）
	
	
	//首页分类显示
	private void CateGoods() {

		// Loads both goods sections for the current district and user, then binds them to the
		// grids and closes the loading dialog.
		String str = cateUrl + cityID + "&uid=" + userId + "&identity=" + "0";
		System.out.println("首页分类：" + str);
		
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, str,
				null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {

						goodsPreferentialBean = new ArrayList<GoodsPreferentialBean>();
						goodsProductBean = new ArrayList<GoodsPreferentialBean>();
						try {
							JSONObject object = result.getJSONObject("data");
							
							// A section is shown only when its value is not the string "null".
							// When it is "null", its list stays empty, its mBest or mNew keeps the
							// old value, and its header visibility is left as it was.
							if(!object.getString("best").equals("null")){
								hpTitletext1RL.setVisibility(View.VISIBLE);
								JSONArray goodListArray=object.getJSONArray("best");
								mBest=goodListArray.toString();
								
								// At most 18 goods per section. A reply with 25, for example,
								// fills 18 cells.
								int num = goodListArray.length();
								if(num > 18){
									num = 18;
								}
								if(goodListArray!=null){
									for(int i = 0; i < num; i++){
										GoodsPreferentialBean cBean = new GoodsPreferentialBean();
										cBean.id = goodListArray.getJSONObject(i).getString("id");
										cBean.image = goodListArray.getJSONObject(i).getString("thumb");
										cBean.name = goodListArray.getJSONObject(i).getString("name");
										String spp = goodListArray.getJSONObject(i).getString("promote_price");
										// A promotional price of "", "0", "￥0.00元" or "￥0元" counts
										// as no promotion and is stored as "". A value such as
										// "￥12.50元" is kept.
										if(spp.equals("")||spp.equals("￥0.00元")||spp.equals("￥0元")||spp.equals("0")){
											cBean.promote_price = "";
										}else{
											cBean.promote_price = spp;
										}
										cBean.shop_price = goodListArray.getJSONObject(i).getString("shop_price");
										cBean.market_price = goodListArray.getJSONObject(i).getString("market_price");
										cBean.volume = goodListArray.getJSONObject(i).getString("volume");
										cBean.favourable = goodListArray.getJSONObject(i).getString("favourable");
										cBean.packages = goodListArray.getJSONObject(i).getString("packages");
										cBean.bonus = goodListArray.getJSONObject(i).getString("bonus");
										cBean.suggested_price = goodListArray.getJSONObject(i).getString("suggested_price");
										cBean.profit_price = goodListArray.getJSONObject(i).getString("profit_price");
										cBean.is_on_price = goodListArray.getJSONObject(i).getString("is_on_price");
										cBean.isagency = goodListArray.getJSONObject(i).getString("isagency");
										cBean.isverifystatus = goodListArray.getJSONObject(i).getString("isverifystatus");
										cBean.isapplyagency = goodListArray.getJSONObject(i).getString("isapplyagency");
										cBean.supplier_id = goodListArray.getJSONObject(i).getString("supplier_id");
										
										goodsPreferentialBean.add(cBean);
									}									
								}								
							}
							
									
							if(!object.getString("new").equals("null")){
								hpTitletext2RL.setVisibility(View.VISIBLE);
								JSONArray gLArray=object.getJSONArray("new");
								mNew=gLArray.toString();
								
								int num1 = gLArray.length();
								if(num1 > 18){
									num1 = 18;
								}
								if(gLArray != null){
									for(int i = 0; i < num1; i++){
										GoodsPreferentialBean cBean = new GoodsPreferentialBean();
										cBean.id = gLArray.getJSONObject(i).getString("id");
										cBean.image = gLArray.getJSONObject(i).getString("thumb");
										cBean.name = gLArray.getJSONObject(i).getString("name");
										String spp = gLArray.getJSONObject(i).getString("promote_price");
										if(spp.equals("")||spp.equals("￥0.00元")||spp.equals("￥0元")||spp.equals("0")){
											cBean.promote_price = "";
										}else{
											cBean.promote_price = spp;
										}
										cBean.shop_price = gLArray.getJSONObject(i).getString("shop_price");
										cBean.market_price = gLArray.getJSONObject(i).getString("market_price");
										cBean.volume = gLArray.getJSONObject(i).getString("volume");
										cBean.favourable = gLArray.getJSONObject(i).getString("favourable");
										cBean.packages = gLArray.getJSONObject(i).getString("packages");
										cBean.bonus = gLArray.getJSONObject(i).getString("bonus");
										cBean.suggested_price = gLArray.getJSONObject(i).getString("suggested_price");
										cBean.profit_price = gLArray.getJSONObject(i).getString("profit_price");
										cBean.is_on_price = gLArray.getJSONObject(i).getString("is_on_price");
										cBean.isagency = gLArray.getJSONObject(i).getString("isagency");
										cBean.isverifystatus = gLArray.getJSONObject(i).getString("isverifystatus");
										cBean.isapplyagency = gLArray.getJSONObject(i).getString("isapplyagency");
										cBean.supplier_id = gLArray.getJSONObject(i).getString("supplier_id");
										
										goodsProductBean.add(cBean);
									}
								}
								
							}

						} catch (Exception e) {
							
							e.printStackTrace();
							
						}
											
						
						if (gridview01 != null) {
							// The adapter is created once per layout and then updated with
							// setChanges, so scroll state and the bound GridView survive reloads.
							if (goodsPreferentialAdapter == null) {
								goodsPreferentialAdapter = new GoodsPreferentialAdapter(
										HomePageActivity.this,goodsPreferentialBean,userId);
								gridview01.setAdapter(null);
								gridview01.setAdapter(goodsPreferentialAdapter);
							} else {
								goodsPreferentialAdapter.setChanges(goodsPreferentialBean,userId);
							}
							// The grid click listeners are attached again after each binding. They
							// read the list fields at click time, so they follow the newest
							// response.
							goodsToCart();
						}
						if (gridview02 != null) {
							if (goodsProductAdapter == null) {
								goodsProductAdapter = new GoodsPreferentialAdapter(
										HomePageActivity.this,goodsProductBean,userId);
								gridview02.setAdapter(null);
								gridview02.setAdapter(goodsProductAdapter);
							} else {
								goodsProductAdapter.setChanges(goodsProductBean,userId);
							}
							goodsToCart();
						}
						if (dialog != null) {
							dialog.dismiss();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the loading dialog is closed and the user is asked to
						// check the network, and the grids keep whatever they showed before.
						dialog.dismiss();
						Toast.makeText(HomePageActivity.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG)
								.show();
					}
				});
		request.setTag("hpCateGoods");
		Myapplication.getHttpQueues().add(request);
		

	}
	
	//点击商品跳转到商品页

	private void goodsToCart() {
		// Each click stores the "sxx" flag and opens the goods page with that cell's goods id.
		gridview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				edit.putString("sxx", "sxx");
				edit.commit();
				in = new Intent();
				// The grid position matches the list index because the adapter was given
				// this same list.
				in.putExtra("id", goodsPreferentialBean.get(position).id);
				in.setClass(HomePageActivity.this, ClassificationGoodsCart.class);
				startActivity(in);

			}
		});
		gridview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				edit.putString("sxx", "sxx");
				edit.commit();
				in = new Intent();
				in.putExtra("id", goodsProductBean.get(position).id);
				in.setClass(HomePageActivity.this, ClassificationGoodsCart.class);
				startActivity(in);

			}
		});

	}


	//下拉刷新
	@Override
	public void onRefresh() {
		//查询
		MyThreadPool.submit(new Runnable() {
			
			// Waits half a second on a pool thread, then sends message 2 to the main thread, which
			// reloads everything and stops the spinner.
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					AppClose.getInstance().exit();
					mHandler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	
	//代供销
        public void agentSumbit(final String source,String goods_id,JSONObject goods_ids,String info,String suppliersId){
        	// Posts a supply application as JSON: goods id, a goods_ids object, supplier id, the
        	// current userId and the info text. When errcode is "0", it reloads the screen named
        	// by source through that screen's static instance. The server's errorMessage is shown
        	// as a toast whatever the errcode is.
        	String url = AddressData.URLhead+"?c=user&a=apply_goods";
        	JSONObject ob = new JSONObject();
        	try {
				ob.put("goods_id", goods_id);
				ob.put("goods_ids", goods_ids);	
				ob.put("suppliers_id", suppliersId);
				ob.put("uid", userId);
				ob.put("info", info);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
    		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, ob, new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject result) {
					try {
						if(result.getString("errcode").equals("0")){
							
							// A source string that matches no case only gets the toast, so new
							// callers must add their own reload branch here.
							if(source.equals("HomePageActivity")){
								CateGoods();
							}
							if(source.equals("PersonalStoreActivity")){
								if(PersonalStoreActivity.Instance.shopAgoodsBean!=null){
									PersonalStoreActivity.Instance.shopAgoodsBean.clear();
								}
								if(PersonalStoreActivity.Instance.shopAgoodsBeanNew!=null){
									PersonalStoreActivity.Instance.shopAgoodsBeanNew.clear();
								}
								if(PersonalStoreActivity.Instance.categoodsBean!=null){
									PersonalStoreActivity.Instance.categoodsBean.clear();
								}
								PersonalStoreActivity.Instance.shopInformation();
							}
							if(source.equals("CateMoreActivity")){								
								CateMoreActivity.Instance.cateMgoodsBean.clear();
								CateMoreActivity.Instance.AllGoodsMethod(false);
							}
							if(source.equals("ClassificationGoodsCart")){
								ClassificationGoodsCart.Instance.inGoods();
							}
							if(source.equals("ClassificationFenShai")){
								ClassificationFenShaiActivity.Instance.list.clear();
								ClassificationFenShaiActivity.Instance.showList();
							}
							if(source.equals("Classificationcontent")){
							  Classificationcontent.Instance.changeValue();	
							}
							if(source.equals("Classificationgoods")){
							   Classificationgoods.instance.showList();	
							}
							if(source.equals("ClassificationGoodsCart2")){
								ClassificationGoodsCart.Instance.goodsJson();
							}
							if(source.equals("ShoppingCartActivity")){
								ShoppingCartActivity.Instance.hisGoodsBean.clear();
								ShoppingCartActivity.Instance.HistoryGoods();
							}
							if(source.equals("CateMoreActivity")){
								CateMoreActivity.Instance.cateMgoodsBean.clear();
								CateMoreActivity.Instance.AllGoodsMethod(false);
							}
						}
						Toast.makeText(HomePageActivity.this, result.getString("errorMessage"), 500).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}					
					
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
				}
			});
    		request.setTag("agentSumbit");
    		Myapplication.getHttpQueues().add(request);
    		
    	}
       
        /**
    	 * 获取网络图片
    	 * @param imageUrl 图片网络地址
    	 * @return Bitmap 返回位图
    	 */
    	public Bitmap returnBitMap(final String imageUrl) {
    		// Downloads and decodes an image with a blocking GET on the calling thread, so
    		// Android's network-on-main-thread check rules out calling it from the UI thread. Any
    		// failure, or data that cannot be decoded, returns null.
    		Bitmap bitmap = null;
    		try {
    			URL myFileUrl = new URL(imageUrl);
    			HttpURLConnection conn = (HttpURLConnection) myFileUrl
    					.openConnection();
    			conn.setRequestMethod("GET");
    			conn.setDoInput(true);
    			conn.connect();
    			InputStream is = conn.getInputStream();
    			bitmap = BitmapFactory.decodeStream(is);
    			is.close();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return bitmap;
    	}

		
		// Sends every goods entry waiting in AddressData to the add-to-cart endpoint, and does
		// nothing when classSet is empty. Each value in classGoodsMap is a JSON string that is
		// parsed into one element of "goods", so two waiting entries give a two-element array. On
		// a response both shared collections are cleared. num 1 then opens
		// ShoppingCartDaiGouActivity, and any other value refreshes an open ShoppingCartActivity.
		public void infoCart(final int num){
		     if(AddressData.classSet.size()!=0){
		    	
		    	 JSONObject cartPost = new JSONObject();
		    	 JSONArray goodsArray = new JSONArray();
		    	 JSONObject goods = null;
		    	 
		    	 try {
		    		 int n = 0;
		    		 Collection<String> vals = AddressData.classGoodsMap.values();
		    		 for (String str : vals) {
		    			 goods = new JSONObject(str);
		    			  goodsArray.put(n, goods);
		    			  n++;
		    		 }
		             cartPost.put("quick", "1");
		    		 cartPost.put("uid", sp.getString("user_id", ""));
					 cartPost.put("parent", "0");
					 cartPost.put("identity", "0");
					 cartPost.put("goods", goodsArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	 
		    	 System.out.println("分类加入购物车post:"+cartPost);
		    	  final String url =  AddressData.URLhead+"index.php?c=flow&a=add_to_carts"+"&uid="+sp.getString("user_id", "")+"&cityid="+cityID;
		    	  JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, cartPost, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						System.out.println(result);
						// Cleared on any response, whatever its content. A network error skips
						// this, so the entries stay and are sent again by the next call.
						AddressData.classSet.clear();
						AddressData.classGoodsMap.clear();
						if(num == 1){
							Intent intent = new Intent().setClass(HomePageActivity.this, ShoppingCartDaiGouActivity.class);					
							startActivity(intent);
						}else{
							if(ShoppingCartActivity.Instance != null){
							ShoppingCartActivity.Instance.shopCartChange();
							}
						}	
					}
		    		  
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						
					}
				});
		    	  request.setTag("infocart");
		    	  Myapplication.getHttpQueues().add(request);
		     }
		}
		
    	
}
