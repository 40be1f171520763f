/*
 * Shows a web page whose URL and title arrive as the "webIdT" and "titleT" extras, with JavaScript
 * enabled and "appcode/htdz" added to the user agent. The page never navigates by itself: every
 * link is read by character position and opens the category screen, opens login, or claims a
 * coupon through claimCoupon. A claim sends the stored user id and the coupon id taken from the
 * link, and the server's message is shown as a toast or a dialog. Back and the title-bar button
 * either finish or, when the "sx" flag is set, clear it, select the first tab and broadcast
 * "ExitApp".
 */
package com.ht.xiaoshile.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class ThemeWeb extends BaseActivity {
	private WebView mythemeWebView;
	private TextView themewebtitle;
	private ImageButton themewebbtn;
	private SharedPreferences pref;
	private SharedPreferences.Editor editot;
	private Myapplication myapp;
	String userId = "";
	String couponId = "";//抵用卡ID
	 
	/**
	 * claimCoupon appends userId, then "&cid=" and couponId, to this URL.
	 */
	String couponUrl = AddressData.URLhead + "index.php?c=user&a=get_coupon&uid=";//获取抵用卡URL
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themewebview);
		AppClose.getInstance().addActivity(ThemeWeb.this);
		myapp = (Myapplication)getApplication();
		mythemeWebView=(WebView) findViewById(R.id.mythemeWebView);
		themewebtitle = (TextView) findViewById(R.id.themewebtitle);
		themewebbtn = (ImageButton) findViewById(R.id.themewebbtn);
		//---------取传过来的标题与地址
		Intent indexintent =getIntent();
		String webId=indexintent.getStringExtra("webIdT");
		String title=indexintent.getStringExtra("titleT");
		themewebtitle.setText(title);
		
		pref = getSharedPreferences("User", MODE_PRIVATE);
		editot = pref.edit();
		
		// Read only once here, so the value stays fixed for the life of this screen and is "" when
		// no user id is stored.
		userId = pref.getString("user_id", "");
		// The marker is joined straight onto the existing user agent with no separating space.
		mythemeWebView.getSettings().setUserAgentString(mythemeWebView.getSettings()
									.getUserAgentString()+ "appcode/htdz");
		mythemeWebView.loadUrl(webId);
		
		mythemeWebView.getSettings().setJavaScriptEnabled(true);
		mythemeWebView.getSettings().setUseWideViewPort(true);
		mythemeWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mythemeWebView.getSettings().setLoadWithOverviewMode(true);
		mythemeWebView.setWebViewClient(new WebViewClient()
		   {  
		       // Returning true for every URL keeps the WebView from loading links itself. For
		       // example, "abcde12" (7 chars) opens the category screen with id "12", "abcde0/9"
		       // opens login, and "abcde3/45" claims coupon "45".
		       @Override  
		       public boolean shouldOverrideUrlLoading(WebView view, String url)   
		       {  
		    	   //跳转到分类页面
		    	   if(url.length()<8){
		    		   String s = url.substring(5, url.length());
			    	   Intent in = new Intent();
			    	   in.putExtra("id", s);
					   in.setClass(ThemeWeb.this , ClassificationGoodsCart.class);
					   startActivity(in);
		    	   }else if(url.length()>=8){
		    		   // substring(6, 7) is the seventh character. When it is "/", the sixth
		    		   // character picks between login ("0") and a coupon claim.
		    		   if(url.substring(6, 7).equals("/")){//第7位是"/"时为登录或领取
		    			   if(url.substring(5, 6).equals("0")){//0跳转登录，其它是领取
			    			   Intent intent = new Intent();
			    			   // The "theme" extra tells LoginActivity it was opened from this
			    			   // screen.
			    			   intent.putExtra("theme", "theme");
			    			   intent.setClass(ThemeWeb.this, LoginActivity.class);
			    			   startActivity(intent);
			    		   }else{//领取抵用卡
			    			   // The coupon id is everything after the "/", from index 7 to the
			    			   // end.
			    			   couponId = url.substring(7, url.length());
			    			   claimCoupon();//领取抵用卡方法
			    		   }
		    		   }else{//其它跳转到分类页面
		    			   String s = url.substring(5, url.length());
				    	   Intent in = new Intent();
				    	   in.putExtra("id", s);
						   in.setClass(ThemeWeb.this , ClassificationGoodsCart.class);
						   startActivity(in);
		    		   }
		    	   }      	   
		           return true;  
		           }  
		   });   

		themewebbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(pref.getString("sx", "").equals("")){
					 finish();
				 }else{
					 editot.remove("sx");
					 editot.commit();
					 myapp.getOnlyTabHost().setCurrentTab(0);
					 myapp.getRb1().setChecked(true);
					 myExit();
				 } 
			}
		});
	}
	//领取抵用卡的方法
	private void claimCoupon() {
			JsonObjectRequest  request = new JsonObjectRequest(JsonObjectRequest.Method.GET
					, couponUrl + userId +"&cid="+ couponId, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject result) {
							//--------领取抵用卡--------
							System.out.println(couponUrl + userId +"&cid="+ couponId);
							try {
								//判断提示信息
								if(result.getString("errcode").equals("1")){
									Toast.makeText(ThemeWeb.this, result.getString("errorMessage"), Toast.LENGTH_LONG).show();
								}else{
									AlertDialog.Builder builder = new AlertDialog.Builder(ThemeWeb.this);
									// Not cancelable, so the dialog closes only through its single
									// button.
									builder.setMessage(result.getString("errorMessage"))
									       .setCancelable(false)
											.setTitle("提示：")
									       .setNegativeButton("确定",
									               new DialogInterface.OnClickListener() {
									        	   @Override
									        	   public void onClick(DialogInterface dialog, int id) {
									                dialog.cancel();
									           }
									       });
									AlertDialog alert = builder.create();
									alert.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}		
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ThemeWeb.this, "网络请求超时，请检查网络", Toast.LENGTH_LONG).show();
						}
					});
			// The tag groups coupon requests in the shared queue so they can be cancelled
			// together.
			request.setTag("ThemeBouns");
			Myapplication.getHttpQueues().add(request);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same back logic as the title-bar button: an empty "sx" finishes, otherwise the flag
			// is cleared, tab 0 is selected and myExit broadcasts "ExitApp".
			if(pref.getString("sx", "").equals("")){
				finish();
			}else{
				editot.remove("sx");
				editot.commit();
				myapp.getOnlyTabHost().setCurrentTab(0);
				myapp.getRb1().setChecked(true);
				myExit();
			} 
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Broadcasts "ExitApp" for registered receivers and then finishes this screen.
	 */
	protected void myExit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// The client is detached and child views removed before destroy, and then the reference is
		// dropped.
		if (mythemeWebView !=null) {
			mythemeWebView.setWebViewClient(null);
			mythemeWebView.removeAllViews();
			mythemeWebView.destroy();
			mythemeWebView = null;
		}
		// Clearing the listener releases the click handler's reference to this activity.
		themewebbtn.setOnClickListener(null);
		themewebbtn = null;

		super.onDestroy();
	}
}
