/*
 * Shows two tabbed goods lists for the signed-in user: a paged favourites list on the left and a
 * footprint list on the right. onCreate binds the views, then a pool thread sends a message to
 * mHandler so that collection() runs on the main thread and fills collectionBeans through Volley.
 * Reaching the bottom of the left list calls onLoad, which asks for the next page until nowpage
 * reaches pagecount. The footprint request runs when the right tab is tapped while no footprint
 * adapter exists. A tap on either list opens ClassificationGoodsCart with that item's goods id.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.MyThreadPool;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Adapter.CollectionAdapter;
import com.ht.xiaoshile.page.Adapter.FootPrintAdapter;
import com.ht.xiaoshile.page.Bean.CollectionBean;
import com.ht.xiaoshile.page.Bean.HisGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品的收藏和足迹
 *
 */
public class UsedByGoods extends BaseActivity implements LoadListView.ILoadListener{

	private ImageButton used_backbtn;
	private LoadListView used_leftList;
	private ListView used_rightList;
	private TextView used_leftTV,used_rightTV;
	private View used_leftView,used_rightView;

	/**
	 * Each adapter is created once and then only refreshed. While hisGoodsAdapter is null, a tap
	 * on the right tab requests the footprint again.
	 */
	private CollectionAdapter collectionAdapter;
	private FootPrintAdapter hisGoodsAdapter;
	/**用户id*/
	private String userId;
	/**
	 * Read once in init with a default of "". Only footprint uses it; collection reads the
	 * preference again with a default of "0".
	 */
	private String cityID;
	
	/**列表总页数*/
	private int pagecount;
	/**列表当前页码*/
	private int nowpage;
	/**常采收藏商品的页码*/
	private int page = 1;
	/**
	 * getLoadData sets this to true once the last page has been loaded, and it is passed to
	 * used_leftList.over(). No shown code sets it back to false.
	 */
	private boolean over;
	
	/**收藏信息bean*/
	private List<CollectionBean> collectionBeans=new ArrayList<CollectionBean>();
	/**足迹信息bean*/
	private List<HisGoodsBean> hisGoodsBean ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.usedbygoods);
		AppClose.getInstance().addActivity(UsedByGoods.this);
		show();
		init();
		// The no-argument Handler binds to the main looper because the field is initialised on the
		// main thread. Sending through it lets collection() and its list updates run there rather
		// than on the pool thread.
		MyThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		// Any message triggers one collection() call, whatever its what value.
		public void handleMessage(android.os.Message msg) {
			collection();
		}

	};
	

	/**
	 *	 常采商品收藏
	 */
	private void collection() {
		// The URL carries the current page, an empty brand_id and identity=0. userId must already
		// be set by init(), which runs before the message is sent.
		String url=AddressData.URLhead+"?c=category&a=collectlist&uid="+userId+"&page="+page+"&brand_id="+"&cityid="+prefCityId.getString("CityId", "0")+"&identity=0";
		System.out.println("常采商品 收藏："+url);
		JsonObjectRequest collectionResult=new JsonObjectRequest(
				Method.GET, url , null, 
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							//得到返回数据中的
							String data=response.getString("data");
							// The "data" field holds a JSON object with goodslist and pageinfo.
							// The literal string "null" marks a missing part.
							JSONObject object = new JSONObject(data);
							if(!object.getString("goodslist").equals("null")){
								//得到商品列表
								JSONArray goodListArray = object.getJSONArray("goodslist");
								/**商品的个数*/
								if(goodListArray.length() == 0){
									// An empty goodslist returns before showListView, so an empty
									// later page leaves the list unchanged.
									dismiss();
									return; //数据为空，直接不执行了。
								}
								// 页面信息
								if (!response.getJSONObject("data").getString("pageinfo").equals("null")) {
									/**得到分页数*/
									String pagecounts=object.getJSONObject("pageinfo").getString("pagecount");
									// A non-numeric pagecount or nowpage throws here and lands in
									// the catch. No beans from this page have been added by then.
									pagecount = Integer.valueOf(pagecounts);
									String st=object.getJSONObject("pageinfo").getString("nowpage");
									/**得到页码数*/
									nowpage=Integer.valueOf(st);
								}
								int num = goodListArray.length();
								for (int i = 0; i < num; i++) {
									/**产品ID*/
									String id = goodListArray.getJSONObject(i).getString("goods_id");
									/**产品名*/
									String name=goodListArray.getJSONObject(i).getString("goods_name");
									// Items with an empty id or name are skipped. For example,
									// three items, one with an empty goods_name, add two beans.
									if (!id.equals("") && !name.equals("")) {
										CollectionBean cBean=new CollectionBean();
										cBean.goods_id=id;
										cBean.goods_name=name;
										cBean.goods_thumb=goodListArray.getJSONObject(i).getString("goods_thumb");
										cBean.shop_price=goodListArray.getJSONObject(i).getString("shop_price");
										cBean.is_on_price=goodListArray.getJSONObject(i).getString("is_on_price");
										cBean.isagency=goodListArray.getJSONObject(i).getString("isagency");
										cBean.isverifystatus=goodListArray.getJSONObject(i).getString("isverifystatus");
										cBean.isapplyagency=goodListArray.getJSONObject(i).getString("isapplyagency");
										if(collectionBeans!=null){
											// Pages are appended, not replaced. Page 1 with 10
											// items and page 2 with 5 leave 15 beans, which the
											// left list's click handler indexes.
											collectionBeans.add(cBean);
										}
									}
								}
								showListView(collectionBeans);
							} else {
								Toast.makeText(UsedByGoods.this, "提示：暂无相关商品！", Toast.LENGTH_SHORT)
										.show();
							}
							// dismiss() runs on both the goodslist and the "null" branch.
							dismiss();
						} catch (Exception e) {
							// A parse error after some beans were appended keeps those beans in
							// the list.
							dismiss();
							e.printStackTrace();
						}
					}
				},new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						arg0.printStackTrace();
						dismiss();
						// Every Volley error shows the same timeout message.
						Toast.makeText(UsedByGoods.this,"网络请求超时",Toast.LENGTH_LONG).show();
					}});
				// The tag lets the request queue cancel this request by tag.
				collectionResult.setTag("usedcollection");//标记
				Myapplication.getHttpQueues().add(collectionResult);
	}
	
	/**
	 *	足迹
	 */
	private void footprint() {
		String url = AddressData.URLhead + "?c=user&a=user_goods&cityid="+cityID+"&uid="+userId;
		System.out.println("常采商品 足迹："+url);
		JsonObjectRequest footprintResult=new JsonObjectRequest(
				Method.GET, url , null, 
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						// Each response builds a new list, and the right list's click handler
						// indexes this list.
						hisGoodsBean=new ArrayList<HisGoodsBean>();
						try {
							// Here "data" is the goods array itself, unlike the nested object in
							// the collection response.
							if(!response.getString("data").equals("null")){
								//得到商品列表 
								JSONArray goodListArray = response.getJSONArray("data");
								/**商品的个数*/
								int catnum=goodListArray.length();
								for(int i=0;i<catnum;i++){
									HisGoodsBean cBean=new HisGoodsBean();
									cBean.id=goodListArray.getJSONObject(i).getString("id");
									cBean.name=goodListArray.getJSONObject(i).getString("name");
									cBean.market_price=goodListArray.getJSONObject(i).getString("market_price");
									cBean.shop_price=goodListArray.getJSONObject(i).getString("shop_price");
									String promotePrice=goodListArray.getJSONObject(i).getString("promote_price");
									// These four empty or zero spellings become "", so the adapter
									// gets an empty promotion price.
									if(promotePrice.equals("") || promotePrice.equals("￥0.00元") || promotePrice.equals("￥0元")  || promotePrice.equals("0")){
										cBean.promote_price="";
									}else{
										cBean.promote_price=promotePrice;
									}
									cBean.thumb=goodListArray.getJSONObject(i).getString("thumb");
									cBean.volume=goodListArray.getJSONObject(i).getString("volume");
									cBean.favourable=goodListArray.getJSONObject(i).getString("favourable");
									cBean.packages=goodListArray.getJSONObject(i).getString("packages");
									hisGoodsBean.add(cBean);
									// The adapter is created when the first item is added and
									// refreshed after each later one. Three items create it once
									// and call onDateChange twice.
									if (hisGoodsAdapter == null) {
										hisGoodsAdapter = new FootPrintAdapter(UsedByGoods.this,hisGoodsBean);
										if (used_rightList != null) {
											used_rightList.setAdapter(null);
											used_rightList.setAdapter(hisGoodsAdapter);
										}
										
									}else {
										hisGoodsAdapter.onDateChange(hisGoodsBean);
									}
								}
							}else {
								// On a "null" response, an empty array or a parse error,
								// hisGoodsAdapter stays null, so the next tap on the right tab
								// asks again.
								Toast.makeText(UsedByGoods.this, "提示：暂无相关商品！", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						// Failures are only printed. The adapter stays null, so the next tap on
						// the tab retries.
						arg0.printStackTrace();
					}});
		footprintResult.setTag("usedfootprint");//标记
		Myapplication.getHttpQueues().add(footprintResult);
	}
	
	
	/**
	 * 展示列表
	 */
	private void showListView(List<CollectionBean> list){
		// The first call registers this activity as the load listener and binds the adapter to the
		// collectionBeans field. Later calls only push the list. Nothing is created while
		// used_leftList is null.
		if (collectionAdapter == null) {
			if (used_leftList!= null) {
				used_leftList.setInterface(this);
				collectionAdapter = new CollectionAdapter(UsedByGoods.this,collectionBeans);
				used_leftList.setAdapter(collectionAdapter);
			}
			
		}else {
			collectionAdapter.onDateChange(list);
		}
	}

	
	// 计算此次加载的数据
	private void getLoadData() {
		// With pagecount 3: nowpage 3 sets over, and nowpage 2 raises page to 3 and fetches. Both
		// values stay 0 if pageinfo never arrived, so the first load sets over.
		if (nowpage >= pagecount) {// 已到最后一页则不加载
			over = true;
		} else { // 还有新数据
			page++;// 加载的页码+1
			collection();
		}
	}

	/**
	 * Called by LoadListView. After 1500 ms it runs getLoadData, whose fetch answers later;
	 * showListView then pushes the appended beans, while onDateChange here pushes the list as it
	 * is now.
	 */
	public void onLoad() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// 更新
				if(collectionBeans==null){
					return;
				}
				getLoadData();
				// 加载完成
				used_leftList.over(over);
				used_leftList.loadComplete();
				// onLoad can only fire after showListView registered this listener, and that same
				// call created collectionAdapter.
				collectionAdapter.onDateChange(collectionBeans);
			}
		}, 1500);
	}
	
	
	private void init(){
		userId=sp.getString("user_id", "");
		cityID = prefCityId.getString("CityId", "");
		
		used_backbtn=(ImageButton)findViewById(R.id.used_backbtn);
		used_leftTV=(TextView)findViewById(R.id.used_leftTV);
		used_rightTV=(TextView)findViewById(R.id.used_rightTV);
		used_leftView=findViewById(R.id.used_leftView);
		used_rightView=findViewById(R.id.used_rightView);
		used_leftList=(LoadListView)findViewById(R.id.used_leftList);
		used_rightList=(ListView)findViewById(R.id.used_rightList);
		
		used_leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					// 跟据position取得坐在listView item的数据
					Intent in = new Intent();
					// A position past the end of collectionBeans is caught and ignored.
					in.putExtra("id", collectionBeans.get(position).goods_id);
					in.setClass(UsedByGoods.this,ClassificationGoodsCart.class);
					startActivity(in);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});
		used_rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 跟据position取得坐在listView item的数据
				Intent in = new Intent();
				in.putExtra("id", hisGoodsBean.get(position).id);
				in.setClass(UsedByGoods.this,ClassificationGoodsCart.class);
				startActivity(in);
			}
		});
		used_leftTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected tab is drawn in blue and the other in grey, and only the matching
				// list is shown.
				used_leftTV.setTextColor(Color.parseColor("#18b4e7"));
				used_leftView.setBackgroundColor(Color.parseColor("#18b4e7"));
				used_rightTV.setTextColor(Color.parseColor("#cccccc"));
				used_rightView.setBackgroundColor(Color.parseColor("#cccccc"));
				used_leftList.setVisibility(View.VISIBLE);
				used_rightList.setVisibility(View.GONE);
			}
		});
		used_rightTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footprint is fetched only while no adapter exists, so later taps reuse the
				// loaded data.
				if(hisGoodsAdapter == null){
					footprint();
				}
				used_rightTV.setTextColor(Color.parseColor("#18b4e7"));
				used_rightView.setBackgroundColor(Color.parseColor("#18b4e7"));
				used_leftTV.setTextColor(Color.parseColor("#cccccc"));
				used_leftView.setBackgroundColor(Color.parseColor("#cccccc"));
				used_rightList.setVisibility(View.VISIBLE);
				used_leftList.setVisibility(View.GONE);
			}
		});
		used_backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.a);
		// Clearing collectionBeans to null makes any pending onLoad run return early.
		if(used_backbtn!=null){
			used_backbtn.setOnClickListener(null);
			used_backbtn = null;
		}
		if(used_leftTV!=null){
			used_leftTV.setOnClickListener(null);
			used_leftTV=null;
		}
		if(used_rightTV!=null){
			used_rightTV.setOnClickListener(null);
			used_rightTV=null;
		}
		used_leftView=null;
		used_rightView=null;
		if(used_leftList!=null){
			used_leftList.setAdapter(null);
			used_leftList=null;
		}
		if(used_rightList!=null){
			used_rightList.setAdapter(null);
			used_rightList=null;
		}
		if(collectionBeans!=null){
			collectionBeans.clear();
			collectionBeans=null;
		}
		if(hisGoodsBean!=null){
			hisGoodsBean.clear();
			hisGoodsBean=null;
		}
		collectionAdapter=null;
		hisGoodsAdapter=null;
	}

}
