/*
 * Shows one shop's daily figures. onCreate binds the views, puts the saved shop name in the title,
 * calls show() and then shop(), which sends one GET request. Its reply fills six TextViews from
 * the JSON "data" object, and every listener path ends in dismiss(). onDestroy nulls the view
 * fields, and the reply listener checks them before writing, so a reply that arrives after the
 * screen has closed changes nothing.
 */
package com.ht.xiaoshile.page.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.AppClose;
import com.ht.xiaoshile.page.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class User_meterManage extends BaseActivity{
	
    /** ImageButton - 头部左边 */
    private ImageButton              meterBack;
    /** TextView - 标题 */
    private TextView                 shopTitle;
    /** TextView - 平台营业额 */
    private TextView				 shopIn, shopInM, shopInM2;
    /** TextView - 平台接单量 */
    private TextView				 shopOnul, shopOnul2;
    /** TextView - 待处理 */
    private TextView				 shopWOnul;
    /** TextView - 上架商品总数 */
    private TextView				 shopgoodsN;
    /** SharedPreferences sp*/
    private SharedPreferences		sp;
    
	/**
	 * onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; once content is added, the
		// framework throws on a feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meter_manage);
		AppClose.getInstance().addActivity(this);
		// These "User" preferences supply both the title (shopName) and the uid in shop()'s URL. A
		// missing key reads as the empty string.
		sp = this.getSharedPreferences("User", MODE_PRIVATE);
        // show() runs before the request is queued, so the dismiss() calls in shop()'s listeners
        // always come after it.
        show();
        // The six figure views must be bound before shop() runs, because its listener writes to
        // them and skips the whole update if any of them is null.
        shopInM = (TextView) findViewById(R.id.shopInM);
        shopInM2 = (TextView) findViewById(R.id.shopInM2);
        shopOnul2 = (TextView) findViewById(R.id.shopOnul2);
        shopOnul = (TextView) findViewById(R.id.shopOnul);
        shopWOnul = (TextView) findViewById(R.id.shopWOnul);
        shopgoodsN = (TextView) findViewById(R.id.shopgoodsN);
        // 公司名
        shopTitle = (TextView) findViewById(R.id.shopTitle);
        // With no saved shopName, the title is blank rather than the layout's own text.
        shopTitle.setText(sp.getString("shopName", ""));

        meterBack = (ImageButton) findViewById(R.id.meterBack);
        meterBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back only closes the screen; onDestroy then releases the views.
                finish();
            }
        });
		
        // 店铺数据统计
        shop();
	}
	
	/**
	 * 店铺信息
	 */
	private void shop()
	{
		
    	// 请求url
    	String url = AddressData.URLhead + "index.php?c=user&a=total_today" + "&uid=" + sp.getString("user_id", "");                                             
    	
        // The URL comes out as URLhead + "index.php?c=user&a=total_today&uid=42". With no saved
        // user_id the query ends in "uid=" and is still sent. Volley calls both listeners on the
        // main thread, so they can touch the views directly.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject arg0) {
                    	try {
                    		if(null != shopInM2 && null != shopOnul2 && null != shopInM
                    				&& null != shopOnul && null != shopWOnul && null != shopgoodsN)
                    		{
                    			// Each line re-reads the "data" object, so a missing key throws
                    			// part way through. For example, without "money" the shopInM2 and
                    			// shopOnul2 totals are updated while shopInM, shopOnul, shopWOnul
                    			// and shopgoodsN keep their old text. Amounts get the 元 suffix;
                    			// counts are shown as sent.
                    			shopInM2.setText(arg0.getJSONObject("data").getString("total_money") + "元");
                    			shopOnul2.setText(arg0.getJSONObject("data").getString("nums"));
                    			
                    			shopInM.setText(arg0.getJSONObject("data").getString("money") + "元");
                    			shopOnul.setText(arg0.getJSONObject("data").getString("order_num"));
                    			shopWOnul.setText(arg0.getJSONObject("data").getString("wait_shipping"));
                    			shopgoodsN.setText(arg0.getJSONObject("data").getString("storeAllGoodsNum"));
                    		}
                    		// dismiss() is called on every outcome: success here, parse failure in
                    		// the catch below and network error in the error listener.
                    		dismiss();
                        } catch (JSONException e) 
                        {
                        	// After a parse failure the method only dismisses and logs; the views
                        	// keep whatever they showed.
                        	dismiss();
                        	e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                	
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    	// A network or server error only dismisses. No message is shown and the
                    	// figures stay unchanged.
                    	dismiss();
                    }
                });
        // The "shop" tag lets the shared queue cancel this request by tag with cancelAll.
        request.setTag("shop");
        // The request runs asynchronously, so onCreate returns before any figures arrive.
        Myapplication.getHttpQueues().add(request);
	}
	
	/**
	 * onDestroy - 销毁Activity时调用
	 */
	@Override
	protected void onDestroy() 
	{
		// The views are dropped before super.onDestroy(). Nulling the fields makes the null check in
		// shop()'s listener fail for any late response.
		setContentView(R.layout.a);
		// Dropping the listener releases the anonymous class, which holds a reference to this
		// activity.
		meterBack.setOnClickListener(null);
		meterBack = null;
		shopTitle = null;
		shopIn = null;
		shopInM = null;
		shopInM2 = null;
		shopOnul = null;
		shopOnul2 = null;
		shopWOnul = null;
		shopgoodsN = null;
		// super.onDestroy() runs last, after every field is cleared.
		super.onDestroy();
	} // End onDestroy
}
