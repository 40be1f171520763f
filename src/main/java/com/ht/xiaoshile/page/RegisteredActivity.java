/*
 * Registration screen that asks the server to text a verification code to a phone number, then
 * gathers the sign-up fields and hands them to the next step. Tapping the code button starts a
 * 120-second countdown on that button and posts the phone number. A successful reply stores a
 * session id in sessionid. The submit button checks the fields and requires the phone number to
 * equal phonenum, the number used for the last code request. It then writes every field, including
 * sessid, through the inherited edit object and opens ApplyRegisteredCompany_1. init must run
 * before the other setup methods, because they attach listeners to the views it looks up.
 */
package com.ht.xiaoshile.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ht.xiaoshile.R;
import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.httpdate.Myapplication;
import com.ht.xiaoshile.page.applyInto.ApplyRegisteredCompany_1;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {
	private TextView uc_registerlink;
	private ImageButton  uc_registerbackbtn;
	private Button uc_registerbt1,uc_registerbt3;
	private CheckBox uc_registerbt2;
	private EditText uc_registertext1,uc_registertext2,uc_registertext3,uc_registertext4,uc_registertext5,uc_registertext6,uc_registertext7; 
	/**
	 * Recreated on every tap of the code button; the request callbacks cancel the timer from the
	 * most recent tap.
	 */
	private CountDownTimer countDownTimer; 
	/**
	 * Session id from the last successful code response; stays null until one arrives.
	 */
	private String sessionid;
	 /**
	  * Phone number typed at the last code-button tap, stored even when it failed the length
	  * check; submit compares the phone field against it exactly.
	  */
	 String phonenum="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_registered);
		// Registers this activity with the AppClose singleton.
		AppClose.getInstance().addActivity(this);
		init();
		init_switch();
		VerificationCode();
		register();

	}

	/**
	 * 领取验证码
	 */
	private void VerificationCode() {
		uc_registerbt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts 120000 ms in 1000 ms steps; integer division turns 119400 ms left into
				// the label "119秒". The null checks matter because onDestroy nulls the button
				// while the timer may still be running.
				countDownTimer = new CountDownTimer(120000, 1000) {  
					@Override  
					public void onTick(long millisUntilFinished) {  
						if(uc_registerbt1!=null){
							uc_registerbt1.setClickable(false);  
							uc_registerbt1.setText(millisUntilFinished/1000+"秒");  
							uc_registerbt1.setBackgroundResource(R.drawable.buttoncode_n);
						}
					}

					@Override  
					public void onFinish() {   
						if(uc_registerbt1!=null){
							uc_registerbt1.setClickable(true);  
							uc_registerbt1.setText("重新发送");  
							uc_registerbt1.setBackgroundResource(R.drawable.buttoncode); 
						}
					}
				};  
				// Starts before the phone number is checked, so an invalid number cancels it again
				// at once.
				countDownTimer.start();

				String tell=uc_registertext2.getText().toString();
				phonenum=tell;
				// Current time in milliseconds, appended after the URL head, "?" and the uurl
				// string resource.
				String stsmp=new Date().getTime()+"";
				final String urls=AddressData.URLhead+"?"+getResources().getString(R.string.uurl)+stsmp;
				// Accepts only exactly 11 characters; digits are not checked.
				if(tell.equals("")||tell.length()!=11){
					Toast.makeText(RegisteredActivity.this, "手机号错误，请重新输入", Toast.LENGTH_LONG).show();
					if(uc_registerbt1!=null){
						uc_registerbt1.setClickable(true);  
						uc_registerbt1.setText("重新发送");  
						uc_registerbt1.setBackgroundResource(R.drawable.buttoncode); 
						countDownTimer.cancel();
					}
				}else{
					Map<String,String> map = new HashMap<String,String>();
					map.put("mobile", tell);
					JSONObject body=new JSONObject(map);
					// Prints the request URL and JSON body to standard output.
					System.out.println(urls+">>aaaaaa>1.1.1>>"+body);
					JsonObjectRequest VerificationCodeInfo=new JsonObjectRequest(
							Method.POST,
							urls, 
							body,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject arg0) {
									String errcode;
									try {
										errcode = arg0.getString("errcode");

										String errorMessage=arg0.getString("errorMessage");
										// errcode "1" shows the server's errorMessage and
										// re-enables the button; any other errcode reads
										// data.sessid. A missing key throws JSONException, which
										// is only printed, so the countdown keeps running.
										if(errcode.equals("1")){	
											Toast.makeText(RegisteredActivity.this, errorMessage, Toast.LENGTH_LONG).show();
											if(uc_registerbt1!=null){
												uc_registerbt1.setClickable(true);  
												uc_registerbt1.setText("重新发送");  
												uc_registerbt1.setBackgroundResource(R.drawable.buttoncode); 
												countDownTimer.cancel();
											}
										}else{
											JSONObject sob=arg0.getJSONObject("data");
											sessionid=sob.getString("sessid");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, 
							new Response.ErrorListener()
							{
								@Override
								public void onErrorResponse(VolleyError error)
								{   
									// Any network or HTTP failure restores the button and cancels
									// the countdown.
									Toast.makeText(RegisteredActivity.this, "网络异常！", Toast.LENGTH_LONG).show();
									if(uc_registerbt1!=null){
										uc_registerbt1.setClickable(true);  
										uc_registerbt1.setText("重新发送");  
										uc_registerbt1.setBackgroundResource(R.drawable.buttoncode); 
										countDownTimer.cancel();
									}
								}
							});
					// The tag lets onDestroy cancel a request still in flight.
					VerificationCodeInfo.setTag("VerificationCode");
					Myapplication.getHttpQueues().add(VerificationCodeInfo);
				}}
		});
	}
	/**
	 * 提交注册信息
	 */
	private void register() {
		uc_registerbt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String usercompany=uc_registertext1.getText().toString();
				String usertell=uc_registertext2.getText().toString();
				String usercode=uc_registertext3.getText().toString();
				String userpart=uc_registertext4.getText().toString();
				String userQ=uc_registertext5.getText().toString();
				String usepw=uc_registertext6.getText().toString();
				String aplyNum=uc_registertext7.getText().toString();
				final String urls=AddressData.URLhead+"index.php?c=user&a=register";
				if(usercompany.equals("")){
					Toast.makeText(RegisteredActivity.this, "请输入公司名称", Toast.LENGTH_LONG).show();
				}else{
					// Fails if the field was edited after the code was requested, e.g. 13800000000
					// requested but 13800000001 submitted.
					if(usertell.equals("")||(!phonenum.equals(usertell))){
						Toast.makeText(RegisteredActivity.this, "手机号输入错误", Toast.LENGTH_LONG).show();
					}else{
						if(usercode.equals("")){
							Toast.makeText(RegisteredActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
						}else{
							if(usepw.equals("")){
								Toast.makeText(RegisteredActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
							}else if(usepw.length()<6){
								Toast.makeText(RegisteredActivity.this, "密码不少于六位，请重新输入", Toast.LENGTH_LONG).show();
							}else{
								// Empty optional fields are sent as "0"; the invite number is
								// stored as typed, even when empty.
								if(userpart.equals("")){
									userpart="0";
								}
								if(userQ.equals("")){
									userQ="0";
								}
								edit.putString("username", usercompany);
								edit.putString("password", usepw);
								edit.putString("mobile", usertell);
								edit.putString("company", userpart);
								edit.putString("smscode", usercode);
								edit.putString("qq", userQ);
								edit.putString("inviteid", aplyNum);
								// Null if no code response with a session id arrived.
								edit.putString("sessid", sessionid);
								edit.commit();
								
						    	Intent in =new Intent();
						    	in.setClass(RegisteredActivity.this, ApplyRegisteredCompany_1.class);
						    	// Passes "indentity" as "0" to the next screen; this screen stays
						    	// on the back stack.
						    	in.putExtra("indentity", "0");
						    	startActivity(in);
							}}
					}}
			}
		});		
	}

	/**
	 * 密码显示，隐藏按钮
	 */
	private void init_switch() {
		// The password starts masked.
		uc_registertext6.setTransformationMethod(PasswordTransformationMethod.getInstance());
		uc_registerbt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked shows plain text; unchecked masks it again.
				if(uc_registerbt2.isChecked()){
					uc_registertext6
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}else{
					uc_registertext6
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				uc_registertext6.postInvalidate();

				// Moves the cursor to the end of the text after the transformation is swapped.
				CharSequence charSequence = uc_registertext6.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});

	}

	/**
	 * Binds every view and wires the back button (finish) and the agreement link (opens
	 * UserAgreement).
	 */
	private void init() {
		uc_registerlink=(TextView)findViewById(R.id.uc_registerlink);
		uc_registerbackbtn=(ImageButton)findViewById(R.id.uc_registerbackbtn);
		uc_registerbt1=(Button)findViewById(R.id.uc_registerbt1);
		uc_registerbt2=(CheckBox)findViewById(R.id.uc_registerbt2);
		uc_registerbt3=(Button)findViewById(R.id.uc_registerbt3);
		uc_registertext1=(EditText)findViewById(R.id.uc_registertext1);
		uc_registertext2=(EditText)findViewById(R.id.uc_registertext2);
		uc_registertext3=(EditText)findViewById(R.id.uc_registertext3);
		uc_registertext4=(EditText)findViewById(R.id.uc_registertext4);
		uc_registertext5=(EditText)findViewById(R.id.uc_registertext5);
		uc_registertext6=(EditText)findViewById(R.id.uc_registertext6);
		uc_registertext7=(EditText)findViewById(R.id.uc_registertext7);
		uc_registerbackbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisteredActivity.this.finish();
			}
		});
		uc_registerlink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in =new Intent();
		    	in.setClass(RegisteredActivity.this, UserAgreement.class);
		    	startActivity(in);
			}
		});
	}
	/**
	 * Cancels pending code requests, then detaches listeners and drops the view references; after
	 * this the timer callbacks do nothing because uc_registerbt1 is null.
	 */
	@Override
	protected void onDestroy() {
		Myapplication.getHttpQueues().cancelAll("VerificationCode");
		if(uc_registerbt1!=null){
			uc_registerbt1.setOnClickListener(null);
			uc_registerbt1=null;
		}
		if(uc_registerbt3!=null){
			uc_registerbt3.setOnClickListener(null);
			uc_registerbt3=null;
		}
		uc_registertext7=null;
		uc_registertext6=null;
		uc_registertext5=null;
		uc_registertext4=null;
		uc_registertext3=null;
		uc_registertext2=null;
		uc_registertext1=null;
		uc_registerbt2=null;
		uc_registerbackbtn=null;
		uc_registerlink=null;
		System.gc();
		super.onDestroy();
	}

}
