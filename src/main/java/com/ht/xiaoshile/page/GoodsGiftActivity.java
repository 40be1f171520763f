/*
 * Shows the gifts offered by one promotion, lets the user tick some, and posts the choice to the
 * server. onCreate reads user_id and act_id from the "User" preferences, shows the shared loading
 * dialog and starts a GET. Its listener keeps only the data entry whose act_id matches, fills
 * gBean and sets a GiftAdapter. Ticked gifts live in the chosen set, filled by the row checkbox
 * listeners or by select-all through dataChanged. The confirm button turns the chosen gifts into
 * an id|num string, and giftTo posts it and closes the screen unless the server answers errcode
 * "1".
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.Bean.GiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *商品详情中查看赠品类
 */
@SuppressLint("HandlerLeak")
public class GoodsGiftActivity extends BaseActivity {
	//定义引用控件
    private ImageButton giftbtn;
    private ListView giftlist;
    private Button goodsgiftBtn;
	private TextView giftCheckAll;
	/**
	 * Rebuilt from chosen on each confirm tap and sent as the "gift" field by giftTo.
	 */
	private String giftNum="";
	//定义 Url字符串
	String giftUrl=AddressData.URLhead+"index.php?c=flow&a=label_favourable&uid=";
	String giftToUrl=AddressData.URLhead+"index.php?c=flow&a=add_favourable";
	//定义成员变量
	String act_id="";
	String userId="";
	/**
	 * Set from act_type_ext of the matched promotion and read as the maximum number of gifts,
	 * where "0" means no cap; it stays "" until an entry matches.
	 */
	String checkNum="";
	/**
	 * Counts the entries in the response's data array, not the gifts of one promotion.
	 */
	int giftlength=0;//赠品列表总数
	/**
	 * Number of gifts in the matched promotion; select-all compares it with the cap.
	 */
	int giftListlength=0;//可选赠品列表数
	List<GiftBean> gBean=new ArrayList<GiftBean>();// 列表到达前为空
	// 勾选的赠品（按数据，不按屏幕上的行）
	Set<GiftBean> chosen = new HashSet<GiftBean>();
	/**
	 * When true, every row draws its box ticked and dataChanged puts all of gBean into chosen.
	 */
	Boolean checkALL=false;
	private SharedPreferences sp;
	/**
	 * Reads the same "User" preferences file as sp.
	 */
	SharedPreferences pref;
	//重写onCreate方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载页面
		setContentView(R.layout.goodsgift);
		AppClose.getInstance().addActivity(this);
		//连接share
		sp=getSharedPreferences("User",Context.MODE_PRIVATE);
		//显示对话框
		BaseActivity.show();
		//初始化控件引用
		init();
		//获取用户id
		pref=this.getSharedPreferences("User",Context.MODE_PRIVATE);
		act_id=pref.getString("act_id", "");
		userId=pref.getString("user_id", "");
		giftList();
		
		//赠品确认事件
		goodsgiftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds "id|num" pairs joined by commas, e.g. gifts 12×1 and 15×2 give
				// "12|1,15|2".
				giftNum="";
				if(gBean.size()!=0){
					for (int i = 0; i <gBean.size(); i++) {
						// Walking gBean rather than chosen keeps the ids in list order; membership
						// follows GiftBean's equals and hashCode, as HashSet requires.
						if (chosen.contains(gBean.get(i))) {
							giftNum+=gBean.get(i).id.toString()+"|"+gBean.get(i).num.toString()+",";
						}
					}
					// Drops the trailing comma, so "12|1," becomes "12|1".
					if(giftNum.length()>2){
						giftNum=giftNum.substring(0, giftNum.length()-1);
					}
				}
				// With nothing ticked, no request is sent and the screen stays open.
				if(!giftNum.equals("")){
					giftTo();
				}
			}
		});
		//全选
		giftCheckAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gBean is non-empty only after a successful response has also created gfAdapter,
				// so dataChanged never runs before the adapter exists.
				if(gBean.size()!=0){
					// Select-all is refused when the offer has more gifts than the cap, for
					// example cap "2" with 3 gifts; cap "0" skips the check.
					if(!checkNum.equals("0")&&giftListlength >Integer.valueOf(checkNum)){
						giftNum="";
						Toast.makeText(GoodsGiftActivity.this, "抱歉，您最多只能选择"+checkNum+"个赠品", Toast.LENGTH_LONG).show();
						return;
					}
					if(!checkALL){
						checkALL=true;
						giftCheckAll.setText("取消");
						dataChanged();
					}else {
						checkALL=false;
						giftCheckAll.setText("全选");
						dataChanged();
					}
				}
			}
		});
		//返回事件
		giftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes login2 = false to "User" before closing, the same as the hardware back
				// key below.
				SharedPreferences.Editor editor2=sp.edit();
	            editor2.putBoolean("login2", false);
	            editor2.commit();
				GoodsGiftActivity.this.finish();
			}
		});
	}
	//重写返回键（物理按钮）事件
	@Override
	public void onBackPressed() {
		SharedPreferences.Editor editor2=sp.edit();
        editor2.putBoolean("login2", false);
        editor2.commit();
		finish();
	}

	//赠品选择事件
	protected void giftTo() {
		// Posts a JSON body with uid, act_id, the id|num gift string and identity "0". A network
		// error reaches the empty error listener, so the screen stays as it is.
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("uid", userId);
	    map.put("act_id", act_id);
	    map.put("gift", giftNum);
	    map.put("identity", "0");

	    JSONObject jsonObject = new JSONObject(map);
	    JsonObjectRequest giftTO = new JsonObjectRequest(Request.Method.POST, giftToUrl,
	    		jsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							String errcode=arg0.getString("errcode");
							String errorMessage=arg0.getString("errorMessage");
							// errcode "1" shows the server's message and keeps the screen open;
							// any other code closes it.
							if(errcode.equals("1")){
								Toast.makeText(GoodsGiftActivity.this, errorMessage, Toast.LENGTH_LONG).show();
							}else {
								GoodsGiftActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	    		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
	    		});
	    giftTO.setTag("giftTo");
		Myapplication.getHttpQueues().add(giftTO);
		
	}
	//赠品列表数据获取
	protected void giftList() {
		 System.out.println(giftUrl+userId);
	    JsonObjectRequest giftRe = new JsonObjectRequest(Request.Method.GET, giftUrl+userId,
	    null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				// A new list is made on each response, and a new adapter is built for it below, so
				// dataChanged fills chosen from the current data.
				gBean=new ArrayList<GiftBean>();
				try {
					String errcode=result.getString("errcode");
                	if(errcode.equals("1")){
                		String error=result.getString("errorMessage");
	    				Toast.makeText(GoodsGiftActivity.this, error, Toast.LENGTH_LONG).show();
	    			}else {
	    			JSONArray jsonArray=result.getJSONArray("data");
	    			giftlength=jsonArray.length();
					for(int i=0;i<giftlength;i++ ){
							// If several entries share the stored act_id, all their gifts are
							// appended and the last entry's cap wins.
							if(act_id.equals(jsonArray.getJSONObject(i).getString("act_id"))){
								checkNum=jsonArray.getJSONObject(i).getString("act_type_ext");
								JSONArray jsonArray2=jsonArray.getJSONObject(i).getJSONArray("gift");
								// A non-numeric act_type_ext or num throws here, and the catch
								// below closes the dialog; the adapter is still built from
								// whatever was added before the exception.
								int checkint=Integer.valueOf(checkNum);
								giftListlength=jsonArray2.length();
								for(int j=0;j<jsonArray2.length();j++){
									GiftBean store=new GiftBean();
									store.id=jsonArray2.getJSONObject(j).getString("id");
									store.name=jsonArray2.getJSONObject(j).getString("name");
									store.formated_price=jsonArray2.getJSONObject(j).getString("formated_price");
									String strnum=jsonArray2.getJSONObject(j).getString("num");
									int intnum=Integer.valueOf(strnum);
									//判断商品数量
									if(checkint==0){
										if(intnum==0){
											store.num="1";
										}else {
											store.num=strnum;
										}
									}else {
										if(intnum==0){
											store.num="1";
										}else {
											store.num=strnum;
										}
									}
									gBean.add(store);
								}
							}
						}
	    			}
				} catch (Exception e) {
					e.printStackTrace();
					//数据连接异常时运行里面内容
					BaseActivity.dismiss();
				}
				// The adapter is set even after an errcode "1" reply or a parse failure, in which
				// case the list is empty; the dialog is closed 500 ms after the adapter is
				// attached.
				gfAdapter=new GiftAdapter(GoodsGiftActivity.this, gBean);
				if(giftlist!=null&&giftCheckAll!=null){
					giftlist.setAdapter(gfAdapter);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					BaseActivity.dismiss();
				}
			}
	    }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				//数据连接异常时运行里面内容
				BaseActivity.dismiss();
				// On a failed request no adapter is set and gBean stays empty, so select-all and
				// confirm do nothing.
				Toast.makeText(GoodsGiftActivity.this, "网络异常！", Toast.LENGTH_LONG).show();
		    }
	        });
		giftRe.setTag("goodsGift");
		Myapplication.getHttpQueues().add(giftRe);
	}
    //赠品列表适配器
	GiftAdapter gfAdapter;
	/**
	 * Rebuilds chosen from checkALL (all of gBean or nothing), then redraws the rows, and getView
	 * ticks or clears each box to match.
	 */
	private void dataChanged() {
        // 通知listView刷新
		chosen.clear();
		if(checkALL){
			chosen.addAll(gBean);
		}
		gfAdapter.notifyDataSetChanged();
    }
	//给变量控件赋值
	private void init() {
		giftbtn=(ImageButton)findViewById(R.id.giftbtn);
		giftlist=(ListView)findViewById(R.id.giftlist);
		goodsgiftBtn=(Button)findViewById(R.id.goodsgiftBtn);
		giftCheckAll=(TextView)findViewById(R.id.giftCheckAll);
	}
	//激活退出
		protected void myExit() {
			// Sends a broadcast with the action "ExitApp", then finishes this activity through
			// super.finish.
			Intent intent=new Intent();
			intent.setAction("ExitApp");
	        sendBroadcast(intent);
			super.finish();
		}
	//加载view
	@SuppressLint("InflateParams")
	public class GiftAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
        private List<GiftBean> mlist;
		/**
		 * Net count of tick events on this adapter, up on each check and down on each uncheck; it
		 * only drives the warning toast and never blocks a pick.
		 */
		int check=0;

        public GiftAdapter(Context context, List<GiftBean> list) {
            this.mInflater = LayoutInflater.from(context);
            this.mlist = list;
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
			final ViewHolder holder;
			// Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.goodsgift_item, null);
				holder.giftName = (TextView) convertView.findViewById(R.id.giftName);
				holder.giftPrice=(TextView)convertView.findViewById(R.id.giftPrice);
				holder.giftCBox = (CheckBox) convertView.findViewById(R.id.giftCBox);
				holder.giftNum=(TextView)convertView.findViewById(R.id.giftNum);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			final GiftBean store=mlist.get(position);
			holder.giftName.setText(store.name);
			holder.giftNum.setText(store.num);
			holder.giftPrice.setText(store.formated_price);
			// The box state comes from checkALL alone, not from chosen.
			if(checkALL){

				holder.giftCBox.setChecked(true);
			}else {
				holder.giftCBox.setChecked(false);
			}
			holder.giftCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Unchecking resets select-all, and dataChanged then clears chosen because
					// checkALL is now false, so unchecking one gift empties the whole selection
					// and redraws every box unchecked.
					if(isChecked){
						check++;
						chosen.add(store);
					}else {
						check--;
						chosen.remove(store);
						giftNum="";
						checkALL=false;
						giftCheckAll.setText("全选");
						dataChanged();
					}
					// Over the cap the user only gets a warning and the pick stays in chosen; cap
					// "0" never warns.
					if(check>Integer.valueOf(checkNum)&&!checkNum.equals("0")){
						Toast.makeText(GoodsGiftActivity.this, "抱歉，您最多只能选择"+checkNum+"个赠品", Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}
	}
	//listView 提升
	 static class ViewHolder
	    {

	        /**
	         * Views of one row, kept in the row's tag by getView.
	         */
	        public TextView giftName;
	        public TextView giftPrice;
	        public CheckBox giftCBox;
	        public TextView giftNum;
	    }
}
